/*
 * Glide bitmap transformation that fills a path with a shader of the source image, giving a
 * same-size bitmap whose two top corners are rounded while the bottom stays square.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class TopRoundedCornersTransformation extends BitmapTransformation {
    private float radius = 0f;

    public TopRoundedCornersTransformation(Context context) {
        this(context, 4);
    }

    /**
     * Radius in pixels from dp and the system density; e.g. the default 4 dp at density 3.0 is 12
     * px.
     */
    public TopRoundedCornersTransformation(Context context, int dp) {
        super(context);
        this.radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return topRoundedCrop(pool, toTransform);
    }

    private Bitmap topRoundedCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        Path clipPath = new Path();
// 左上角

        clipPath.moveTo(0, radius);
        // Each corner is a quadratic curve with the corner point as its control; with radius 12 it
        // runs from (0,12) to (12,0).
        clipPath.quadTo(0, 0, radius, 0);
// 右上角

        clipPath.lineTo(source.getWidth() - radius, 0);
        // For width 100 and radius 12 the top edge runs from x 12 to 88, then curves down to
        // (100,12).
        clipPath.quadTo(source.getWidth(), 0, source.getWidth(), radius);
// 右下角

        clipPath.lineTo(source.getWidth(), source.getHeight());
// 左下角

        clipPath.lineTo(0, source.getHeight());
        // Returning to (0, radius) with straight lines for the bottom corners keeps the lower edge
        // square.
        clipPath.lineTo(0, radius);

        clipPath.close();
        canvas.drawPath(clipPath, paint);
        return result;
    }

    /**
     * The rounded radius in the key keeps results for different radii apart in the cache.
     */
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }
}
