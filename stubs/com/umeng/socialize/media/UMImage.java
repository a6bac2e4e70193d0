/*
 * Stand-in for com.umeng.socialize.media.UMImage of the Umeng share SDK 6.x (not served): an image
 * to share, from a file or from encoded bytes, with an optional thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    private final File file;
    private final byte[] bytes;
    private UMImage thumb;

    public UMImage(Context context, File file) {
        this.file = file;
        this.bytes = null;
    }

    public UMImage(Context context, byte[] bytes) {
        this.file = null;
        this.bytes = bytes;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The image as a file a platform's app can read: its own file, or its bytes written to the cache. */
    public File toFile(Context context) {
        if (file != null) {
            return file;
        }
        File out = new File(context.getCacheDir(), "umeng_share_image");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(bytes);
        } catch (IOException e) {
            // the share goes on without a readable image
        }
        return out;
    }
}
