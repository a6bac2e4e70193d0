/*
 * Renders every adapter item of a RecyclerView offscreen and stacks them in one bitmap over the
 * list's background color, and shrinks such a bitmap into a fixed-size preview whose lower part
 * fades out. saveShareImg writes a PNG to the fixed path that getShareImgPath returns, and the
 * one-argument saveImageToGallery copies that file into an album folder, so saveShareImg must run
 * first. The two-argument saveImageToGallery writes a bitmap straight to that folder as JPEG.
 */
package com.mivaro.statistics.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CrapViewDrawable {
    /**
     * 长截图
     * 1、计算生成所以item的缓存bitmap
     * 2、用总高度画大图，背景色取自列表的背景
     * 3、画所有item的缓存bitmap
     */

    static String storePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * Uses the app's own Pictures directory on external storage when that storage is mounted or
     * built in, and the internal files directory otherwise.
     */
    private static String getSystemFilePath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            cachePath = context.getFilesDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Builds a fresh ViewHolder for every position instead of reading the visible children, so
     * items scrolled off screen are included; returns null when the list has no adapter. Three
     * items 200, 350 and 150 px tall give a bitmap 700 px high, with the items drawn at tops 0,
     * 200 and 550.
     */
    public static Bitmap shotRecyclerView(RecyclerView view) {
        Bitmap bigBitmap = null;
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            // Heap limit in kilobytes, and an eighth of it becomes the cache capacity: a 256 MB
            // limit gives 262144 and a capacity of 32768.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            RecyclerView.ViewHolder holder = null;
            for (int i = 0; i < size; i++) {
                int key = adapter.getItemViewType(i);
                holder = adapter.createViewHolder(view, key);
                adapter.onBindViewHolder(holder, i);
                // Width is forced to the list's width and height is left unbounded, so each item
                // wraps its content; measure and then layout must both run before
                // buildDrawingCache, or the view has no size to draw.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height,
                    Bitmap.Config.ARGB_8888);
            Log.i("ShotLog", "   crap bitmap:" + view.getMeasuredWidth() + "   height:" + height);
            Canvas bigCanvas = new Canvas(bigBitmap);
            // Only a plain color background is copied; any other background leaves the canvas
            // transparent wherever no item pixel is drawn.
            Drawable lBackground = view.getBackground();
            if (lBackground instanceof ColorDrawable) {
                int lColor = ((ColorDrawable) lBackground).getColor();
                bigCanvas.drawColor(lColor);
            }
            int top = 0;
            Bitmap bitmap = null;
            for (int i = 0; i < size; i++) {
                bitmap = bitmaCache.get(String.valueOf(i));
                bigCanvas.drawBitmap(bitmap, 0f, top, paint);
                top += bitmap.getHeight();
            }
            if (bigBitmap != null) {
                bitmap.recycle();
            }
        }
        return bigBitmap;
    }

    /**
     * Scales both axes by one factor, so 1080×2400 at 0.25 becomes 270×600. createBitmap can
     * return the same instance when nothing changes, so the source is recycled only when a new
     * bitmap came back; callers must use the returned one.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float lScale) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(lScale, lScale);
        Bitmap resizeMap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (!resizeMap.equals(bitmap)) {
            bitmap.recycle();
        }
        return resizeMap;
    }

    /**
     * 保存图片到一个文件里面
     *
     * @param context
     * @param bitmap
     */

    public static void saveShareImg(Context context, Bitmap bitmap) {
        // Each call writes the same file name, replacing the previous share image. PNG is
        // lossless, so quality 100 has no effect; the finally closes the stream even if compress
        // or flush throws.
        File f = new File(getSystemFilePath(context) + "/shareImg.png");
        try {
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (IOException e) {
            System.out.println("在保存图片时出错：" + e.toString());
        }
    }

    /**
     * Must match the path saveShareImg writes, since the one-argument saveImageToGallery reads
     * from here.
     */
    public static String getShareImgPath(Context context) {
        return getSystemFilePath(context) + "/shareImg.png";
    }

    /**
     * Copies the share image into DemoAlbum under the current time in milliseconds and asks the
     * media scanner to index it. Returns true only when at least one byte was copied, and false
     * when the file is absent, empty or any step throws; mkdir creates only the last folder.
     */
    public static boolean saveImageToGallery(Context context) {
        File fileDir = new File(storePath + File.separator + "DemoAlbum");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File mFile = new File(fileDir, fileName);
        File bFile = new File(getShareImgPath(context));
        if (bFile != null && bFile.exists()) {
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(bFile).getChannel();
                outChannel = new FileOutputStream(mFile).getChannel();
                long size = outChannel.transferFrom(inChannel, 0, inChannel.size());
                if (size > 0) {
                    Uri uri = Uri.fromFile(mFile);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 保存到指定位置并通知系统相册
     *
     * @param context
     * @param bitmap
     * @return true为成功，false为失败
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {

        // Writes the bitmap as JPEG at quality 100, notifies the media scanner and shows a toast,
        // returning what compress returned; the toast and broadcast happen even when compress
        // returns false.
        File appDir = new File(storePath + File.separator + "DemoAlbum");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean isSuccess = false;
        try {
            FileOutputStream mOutStream = new FileOutputStream(file);
            boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mOutStream);
            mOutStream.flush();
            mOutStream.close();
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastUtils.showToast("已保存至本地相册");
            if (compress) {
                isSuccess = true;
            }
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Recycled on every path, errors included, so the caller must not draw this bitmap
            // again.
            bitmap.recycle();
        }
    }

    /**
     * Builds a purWidth×purHeight preview whose top maskHeight rows keep the source pixels and
     * whose lower rows fade. If dip2px returned 540, 810 and 120, the sizes would be 360, 540 and
     * 80 after the two-thirds factor. The caller's bitmap is copied first, so it is not altered.
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        //将 bitmap 转换为可更改格式
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int purWidth = DensityUtils.dip2px(180.0F) * 2 / 3;
        int purHeight = DensityUtils.dip2px(270.0F) * 2 / 3;
        int maskHeight = DensityUtils.dip2px(40.0F) * 2 / 3;
        // Wider images are scaled down keeping their aspect ratio; taller ones are then cut from
        // the top; what a shorter one (a short list) does not cover stays clear.
        if (copy.getWidth() > purWidth) {
            float scale = purWidth / (float) copy.getWidth();
            copy = scaleBitmap(copy, scale);
        }
        if (copy.getHeight() > purHeight) {
            copy = cropBitmap(copy, purHeight);
        }
        int[] pixels = new int[purWidth * purHeight];
        int index = 0;
        for (int i = 0; i < maskHeight; i++) {
            for (int j = 0; j < purWidth; ++j) {
                pixels[index] = j < copy.getWidth() && i < copy.getHeight() ? copy.getPixel(j, i) : Color.TRANSPARENT;
                index++;
            }
        }
        // 蒙层以下的行透明度逐渐降低到 0
        for (int i = maskHeight; i < purHeight; i++) {
            for (int j = 0; j < purWidth; ++j) {
                int color = j < copy.getWidth() && i < copy.getHeight() ? copy.getPixel(j, i) : Color.TRANSPARENT;
                // The factor falls from 1 at row maskHeight to 1/(purHeight−maskHeight) at the
                // last row; with 540 and 80, row 310 gets 230/460 = 0.5, so an opaque pixel gets
                // alpha 127.
                int a = (int) (Color.alpha(color) * (purHeight - i) / ((float) (purHeight - maskHeight)));
                pixels[index] = Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
                index++;
            }
        }
        copy.recycle();
        Bitmap finalBitmap =Bitmap.createBitmap(pixels, purWidth, purHeight, Bitmap.Config.ARGB_8888);
        return finalBitmap;
    }

    /**
     * Keeps the top heightNew rows at full width without recycling the source; heightNew must not
     * exceed the bitmap's height, which changeColor ensures by cropping only taller images.
     */
    private static Bitmap cropBitmap(Bitmap bitmap, int heightNew) {
        int widthOrg = bitmap.getWidth();

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthOrg, heightNew, null, false);
        return newBitmap;
    }
}
