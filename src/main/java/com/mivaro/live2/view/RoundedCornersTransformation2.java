/*
 * Glide bitmap transformation that copies an image into a same-size ARGB_8888 bitmap with all four
 * corners rounded by a fixed radius, ignoring the requested output size.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation2 extends BitmapTransformation {
    private float radius = 0f;

    public RoundedCornersTransformation2(Context context) {
        this(context, 4);
    }

    /**
     * Converts dp to pixels with the system display density; e.g. the default 4 dp at density 3.0
     * gives a 12 px radius.
     */
    public RoundedCornersTransformation2(Context context, int dp) {
        super(context);
        this.radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundedCrop(pool, toTransform);
    }

    private Bitmap roundedCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the same size when the pool has one, and allocates a new one
        // otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * The radius is part of the cache key, so images rounded with different radii are cached
     * separately; e.g. 12.0 px appends 12.
     */
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }
}
