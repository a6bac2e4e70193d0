package com.mivaro.sports.modulepublic.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image URLs with a size suffix: the image server scales "name_WxH.ext" to W by H pixels.
 * CollectionUtils.stripSizeSuffix removes the suffix again.
 */
public class ImageUrlUtils {

    static final Pattern SIZE_SUFFIX = Pattern.compile("_\\d+x\\d+(?=(\\.[A-Za-z0-9]+)?$)");

    private ImageUrlUtils() {
    }

    /**
     * The URL with "_WxH" before the file extension of its path (at the end when there is none);
     * an existing size suffix is replaced. The query is kept. Blank URLs and sizes of 0 or less
     * return the URL as given.
     */
    public static String addSizeFormat(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        String[] parts = splitQuery(url);
        String path = stripSize(parts[0]);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String suffix = "_" + width + "x" + height;
        if (dot > slash && dot > 0) {
            path = path.substring(0, dot) + suffix + path.substring(dot);
        } else {
            path = path + suffix;
        }
        return path + parts[1];
    }

    static String[] splitQuery(String url) {
        int q = url.indexOf('?');
        return q < 0 ? new String[]{url, ""} : new String[]{url.substring(0, q), url.substring(q)};
    }

    static String stripSize(String path) {
        Matcher m = SIZE_SUFFIX.matcher(path);
        return m.find() ? path.substring(0, m.start()) + path.substring(m.end()) : path;
    }
}
