/*
 * Stand-in for jp.wasabeef.glide.transformations.CropSquareTransformation of
 * glide-transformations 2.0.x (the Glide 3 line, not served in that version): a Glide 3
 * Transformation<Bitmap> that crops the centre square of the image.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropSquareTransformation implements Transformation<Bitmap> {

    private final BitmapPool mBitmapPool;

    public CropSquareTransformation(Context context) {
        mBitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        Bitmap bitmap = Bitmap.createBitmap(source, left, top, size, size);
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    /**
     * This stub's id is a fixed string, while the library builds its id from the crop offsets of
     * the last image it transformed.
     */
    @Override
    public String getId() {
        return "CropSquareTransformation()";
    }
}
