package com.mivaro.sports.modulepublic.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.pp.sports.utils.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

/** Helpers around collections, assets, screenshots and saved images. */
public class CollectionUtils {

    private CollectionUtils() {
    }

    /** True for null or no elements. */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isCollectionEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    /** The text of an asset file in UTF-8, "" when it cannot be read. */
    public static String readAssetFile(String fileName, Context context) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A bitmap of what the view shows now at its laid-out size; null before layout. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The full height of the activity's display in pixels, system bars included. */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The image URL without the size suffix ImageUrlUtils.addSizeFormat adds. */
    public static String stripSizeSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String[] parts = ImageUrlUtils.splitQuery(url);
        return ImageUrlUtils.stripSize(parts[0]) + parts[1];
    }

    /**
     * Downloads the image in the background and stores it in the pictures collection, then
     * toasts the result.
     */
    public static void saveImage(final Context context, final String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    byte[] data;
                    try (InputStream in = conn.getInputStream()) {
                        data = readAll(in);
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "live_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    android.net.Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
                            if (out != null) {
                                out.write(data);
                                ok = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    ok = false;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                ToastUtils.showShortToast(ok ? "图片已保存" : "图片保存失败");
            }
        }).start();
    }

    /**
     * The source text of an anti-fraud request for a scene: a JSON object with "scene" (the
     * scene's name), "deviceId" and "ts" (device time in milliseconds).
     */
    public static String collectScene(Object scene) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("scene", String.valueOf(scene));
            obj.put("deviceId", AppInfo.getDeviceId());
            obj.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            return "";
        }
        return obj.toString();
    }
}
