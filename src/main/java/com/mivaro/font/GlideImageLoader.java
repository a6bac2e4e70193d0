package com.mivaro.font;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.Logger;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.d;

/**
 * Static Glide helpers. Each one returns without loading when ActivityUtils.isValidContext rejects
 * the context, except loadUrlSimple, which checks nothing.
 */
public class GlideImageLoader {

    public static void loadDrawableRes(@NonNull Context context, @NonNull ImageView imageView, @DrawableRes Integer resId) {
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(resId)
                    .a(imageView);
        }
    }

    public static void loadUrl(Context context, ImageView imageView, String url) {
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(url)
                    .g()
                    .a(imageView);
        }
    }

    public static void loadUrlDefault(Context context, String url, ImageView imageView, int resId) {
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(url)
                    .d(resId)
                    .g()
                    .a(DiskCacheStrategy.ALL)
                    .a(imageView);
        }
    }

    public static void loadResourceSourceCache(@NonNull Context context, @NonNull ImageView imageView, @DrawableRes Integer resId) {
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(resId)
                    .p()
                    .a(DiskCacheStrategy.SOURCE)
                    .a(imageView);
        }
    }

    public static void loadGifOrImage(Context context, @NonNull ImageView imageView, String url,
                                      @DrawableRes int resId, @DrawableRes int errorId) {
        // A null or empty url leaves imageView untouched, so no placeholder or error image is set.
        if (!ActivityUtils.isValidContext(context) || TextUtils.isEmpty(url)) {
            return;
        }
        Logger.log("ImageLoader", " http url= " + url);
        // This is a case-sensitive substring test anywhere in the url. A query parameter
        // containing .gif also takes this branch, and .GIF does not.
        if (url.contains(".gif")) {
            // The request starts from the view's context, not the one validated above.
            l
                    .c(imageView.getContext())
                    .a(url)
                    .p()
                    .d(resId)
                    .j(errorId)
                    .g()
                    .d()
                    .a(DiskCacheStrategy.SOURCE)
                    .a(imageView);
        } else {

            l.c(imageView.getContext()).a(url).j().b(resId).d(resId).h().f().a(DiskCacheStrategy.ALL).a(imageView);
        }
    }

    //简单的加载图片
    public static void loadUrlSimple(String url, ImageView view) {
        // This uses the view's own context with no validity check, so callers must make sure it is
        // still usable.
        l.c(view.getContext()).a(url).j().h().a(DiskCacheStrategy.SOURCE).a(view);
    }

    public static void loadUrlWithPlaceholder(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int drawableId) {
        if (ActivityUtils.isValidContext(context)) {
            // loadGifOrImage repeats this check. The one drawable serves as both placeholder and
            // error image, and an empty url sets neither.
            GlideImageLoader.loadGifOrImage(context, imageView, url, drawableId, drawableId);
        }
    }

    /**
     * An empty url returns before logging or loading and leaves the view as it was.
     */
    public static void loadRoundedUrl(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int placeHolderId) {
        if (ActivityUtils.isValidContext(context)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Logger.log("image_url", "image_url:" + url);
            // The corner radius is 2 dp converted to pixels for the screen density, with no
            // margin, on all corners.
            l
                    .c(context)
                    .a(url)
                    .a(new com.bumptech.glide.load.resource.bitmap.f(context), new RoundedCornersTransformation(context, DensityUtils.dpToPx(2f), 0, RoundedCornersTransformation.CornerType.ALL))
                    .d()
                    .d(placeHolderId)
                    .j(placeHolderId)
                    .g()
                    .f()
                    .a(DiskCacheStrategy.SOURCE)
                    .a(imageView);
        }
    }

    public static void loadUrlPlaceholder(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int drawableId) {
        // Same effect as loadUrlWithPlaceholder; the context check happens inside loadGifOrImage.
        GlideImageLoader.loadGifOrImage(context, imageView, url, drawableId, drawableId);
    }

    /**
     * ALL keeps both the original download and the transformed result in the disk cache; SOURCE,
     * used elsewhere, keeps only the original.
     */
    public static void loadUrlCached(@NonNull Context context, @NonNull ImageView imageView, String url) {
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(url)
                    .p()
                    .a(DiskCacheStrategy.ALL)
                    .a(imageView);
        }
    }

    public static void loadUrlCachedPlaceholder(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int drawableId) {
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(url)
                    .p()
                    .d(drawableId)
                    .j(drawableId)
                    .a(DiskCacheStrategy.ALL)
                    .a(imageView);
        }
    }

    public static void loadUrlWithTransform(@NonNull Context context, @NonNull ImageView imageView, String url, @DrawableRes int drawableId) {
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(url)
                    .a(new d(context))
                    .j(drawableId)
                    .a(DiskCacheStrategy.SOURCE)
                    .a(imageView);
        }
    }

    //加载圆角图片
    public static void loadRoundedCornersUrl(@NonNull Context context, @NonNull ImageView imageView, int dp, int margin, String url, @DrawableRes int placeHolderId) {
        // dp and margin go to RoundedCornersTransformation as given, with no density conversion.
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(url)
                    .a(new RoundedCornersTransformation(context, dp, margin, RoundedCornersTransformation.CornerType.ALL))
                    .d(placeHolderId)
                    .a(DiskCacheStrategy.SOURCE)
                    .a(imageView);
        }
    }

    /**
     * Same as loadRoundedCornersUrl, except that only the corners selected by type are rounded.
     */
    public static void loadRoundedCornersUrlWithType(@NonNull Context context, @NonNull ImageView imageView, int dp, int margin, RoundedCornersTransformation.CornerType type, String url, @DrawableRes int placeHolderId) {
        if (ActivityUtils.isValidContext(context)) {
            l
                    .c(context)
                    .a(url)
                    .a(new RoundedCornersTransformation(context, dp, margin, type))
                    .d(placeHolderId)
                    .a(DiskCacheStrategy.SOURCE)
                    .a(imageView);
        }
    }

}
