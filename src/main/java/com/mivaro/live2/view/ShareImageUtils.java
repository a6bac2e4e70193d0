/*
 * Produces PNG bytes of the share layout that has no team information, filled with a fixed time
 * and button text. The view is inflated off-screen and measured against the display: exact width,
 * height at most the display height. It is then laid out again at 500x400 pixels, filled with
 * text, drawn into an ARGB bitmap of its current size and compressed to PNG.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.live.R;

import java.io.ByteArrayOutputStream;

/**
 * desc   : 分享图片生成工具类
 */
public class ShareImageUtils {

    /**
     * 生成微信小程序分享图片
     *
     * @param activity activity
     */
    public static byte[] generateWxShareImage(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.live_deatil_share_wx_program_no_against, null, false);
        Bitmap bitmap = renderWithScreenSize(activity, view);
        return compressToPng(bitmap);
    }

    /**
     * Display size in pixels from the activity's default display.
     */
    private static Bitmap renderWithScreenSize(Activity activity, View view) {
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return renderView(view, width, height, activity);
    }

    private static Bitmap renderView(View view, int width, int height, Activity activity) {
        view.layout(0, 0, width, height);
        // Width is forced to the display width; height may shrink to fit the content, up to the
        // display height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height,
                        View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // 设置时间和按钮文字
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
        // This replaces the display-based bounds, and drawViewToBitmap reads the size back, so the
        // image is always 500x400 pixels.
        view.layout(0,0,500,400);
        timeTv.setText("08-16 19:00");

        TextView tvBtn = (TextView) view.findViewById(R.id.tv_btn);
        tvBtn.setText("视频直播");

        //转成Bitmap
        return captureDrawingCache(view);
    }

    private static Bitmap captureDrawingCache(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Opaque white background for the drawing cache.
        view.setDrawingCacheBackgroundColor(0xffffffff);

        Bitmap viewBitmap = drawViewToBitmap(view);

        // 释放资源
        view.destroyDrawingCache();

        return viewBitmap;
    }

    /**
     * View转成Bitmap
     *
     * @param view view
     * @return bitmap
     */
    private static Bitmap drawViewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        final Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(viewBitmap);
        // Lays the view out at its own size again before drawing it onto the bitmap canvas.
        view.layout(0, 0, width, height); // 重新Layout
        view.draw(canvas);

        return viewBitmap;
    }

    /**
     * Bitmap压缩成PNG
     *
     * @param bitmap 需要压缩的bitmap
     * @return 压缩后的字节数组
     */
    private static byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static class ShareImageMarker {
    }

}
