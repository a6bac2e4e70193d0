/*
 * Wraps Glide's request builder in static helpers that load a drawable resource or a URL into an
 * ImageView. Each helper picks its own mix of placeholder, error image, GIF or bitmap decoding,
 * crop or rounded-corner transforms, and disk cache strategy. Most helpers first ask
 * ActivityUtils.isValidContext and start no request if it refuses; loadUrlSimple skips that check.
 * loadUrlWithPlaceholder and loadUrlPlaceholder delegate to loadGifOrImage, which chooses GIF or
 * bitmap loading from the URL text.
 */
package com.mivaro.font;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.Logger;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class GlideImageLoader {

    /**
     * Loads the resource with Glide's defaults: no placeholder, no error image and no explicit
     * cache strategy.
     */
    public static void loadDrawableRes(@NonNull Context context, @NonNull ImageView imageView, @DrawableRes Integer resId) {
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(resId)
                    .into(imageView);
        }
    }

    /**
     * Turns off Glide's fade-in so the image appears at once. No placeholder or error image is
     * set.
     */
    public static void loadUrl(Context context, ImageView imageView, String url) {
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(url)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * resId shows while the URL loads. DiskCacheStrategy.ALL keeps both the original download and
     * the transformed result on disk.
     */
    public static void loadUrlDefault(Context context, ImageView imageView, String url, int resId) {
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(url)
                    .placeholder(resId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * Forces GIF decoding of the resource and caches only its source data on disk.
     */
    public static void loadResourceSourceCache(@NonNull Context context, @NonNull ImageView imageView, @DrawableRes Integer resId) {
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(resId)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    /**
     * Returns early for a refused context or a null or empty url, so neither the placeholder nor
     * the error image is applied in that case. The passed context only gates the call, because
     * Glide is bound to the ImageView's own context.
     */
    public static void loadGifOrImage(Context context, @NonNull ImageView imageView, String url,
                                      @DrawableRes int resId, @DrawableRes int errorId) {
        if (!ActivityUtils.isValidContext(context) || TextUtils.isEmpty(url)) {
            return;
        }
        Logger.log("ImageLoader", " http url= " + url);
        // Chooses GIF mode by a case-sensitive substring test anywhere in the URL. So "a.gif?v=2"
        // takes this branch, while "a.GIF" falls to the bitmap branch.
        if (url.contains(".gif")) {
            Glide
                    .with(imageView.getContext())
                    .load(url)
                    .asGif()
                    .placeholder(resId)
                    .error(errorId)
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {

            // Every other URL decodes as a still bitmap, center-cropped, caching both source and
            // transformed results.
            Glide.with(imageView.getContext()).load(url).asBitmap().placeholder(resId).error(errorId).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    //简单的加载图片
    public static void loadUrlSimple(String url, ImageView view) {
        // Binds Glide to the view's context with no validity check, so a request starts whenever
        // this is called.
        Glide.with(view.getContext()).load(url).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    /**
     * The context is checked here and again inside loadGifOrImage, and the one drawable serves as
     * both placeholder and error image.
     */
    public static void loadUrlWithPlaceholder(@NonNull Context context, String url, @NonNull ImageView imageView, @DrawableRes int drawableId) {
        if (ActivityUtils.isValidContext(context)) {
            GlideImageLoader.loadGifOrImage(context, imageView, url, drawableId, drawableId);
        }
    }

    public static void loadRoundedUrl(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int placeHolderId) {
        if (ActivityUtils.isValidContext(context)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Logger.log("image_url", "image_url:" + url);
            // CenterCrop is listed before the rounded-corner transform in bitmapTransform, so the
            // corners are cut from the already cropped image. The radius is 2dp converted to
            // pixels by DensityUtils.dpToPx, with margin 0.
            Glide
                    .with(context)
                    .load(url)
                    .centerCrop()
                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundedCornersTransformation(context, DensityUtils.dpToPx(2f), 0, RoundedCornersTransformation.CornerType.ALL))
                    .placeholder(placeHolderId)
                    .error(placeHolderId)
                    .dontAnimate()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    /**
     * Same effect as loadUrlWithPlaceholder, but the context check happens only inside
     * loadGifOrImage.
     */
    public static void loadUrlPlaceholder(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int drawableId) {
        GlideImageLoader.loadGifOrImage(context, imageView, url, drawableId, drawableId);
    }

    /**
     * Decodes the URL as a GIF whatever its extension, and caches with ALL. No placeholder or
     * error image is set.
     */
    public static void loadUrlCached(@NonNull Context context, @NonNull ImageView imageView, String url) {
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * Same GIF loading as loadUrlCached, with drawableId shown while loading and on failure.
     */
    public static void loadUrlCachedPlaceholder(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int drawableId) {
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(url)
                    .asGif()
                    .placeholder(drawableId)
                    .error(drawableId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * Crops the image to a square before display, and sets only an error image with no
     * placeholder.
     */
    public static void loadUrlWithTransform(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int drawableId) {
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(url)
                    .bitmapTransform(new CropSquareTransformation(context))
                    .error(drawableId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    //加载圆角图片
    public static void loadRoundedCornersUrl(@NonNull Context context, @NonNull ImageView imageView, int dp, int margin, String url, @DrawableRes int placeHolderId) {
        // dp is handed to RoundedCornersTransformation unchanged, whereas loadRoundedUrl converts
        // its radius with DensityUtils.dpToPx first. No error image is set.
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(url)
                    .bitmapTransform(new RoundedCornersTransformation(context, dp, margin, RoundedCornersTransformation.CornerType.ALL))
                    .placeholder(placeHolderId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    public static void loadRoundedCornersUrlWithType(@NonNull Context context, @NonNull ImageView imageView, int dp, int margin, RoundedCornersTransformation.CornerType type, String url, @DrawableRes int placeHolderId) {
        // Same as loadRoundedCornersUrl, except that type picks which corners are rounded.
        if (ActivityUtils.isValidContext(context)) {
            Glide
                    .with(context)
                    .load(url)
                    .bitmapTransform(new RoundedCornersTransformation(context, dp, margin, type))
                    .placeholder(placeHolderId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

}
