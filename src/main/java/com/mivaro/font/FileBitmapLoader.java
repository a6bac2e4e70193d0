/*
 * Reads an image file from a path fully into memory and decodes it into a BitmapDrawable tied to
 * the context's resources. The image comes back as decoded, stretched to an exact size, or passed
 * through a caller's Matrix. The three methods share the same read loop and stream cleanup and
 * differ only in what happens once the bytes are in memory. Each returns null when nothing exists
 * at the path or when an exception is thrown along the way, so callers must check the result.
 */
package com.mivaro.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileBitmapLoader {
    /**
     * Returns null without opening anything when no file exists at path. Otherwise the drawable
     * wraps whatever decodeByteArray yields, and BitmapFactory gives a null bitmap for bytes it
     * cannot decode, so the result can be a non-null drawable holding no bitmap.
     */
    public static BitmapDrawable loadDrawable(Context context, String path) {
        BitmapDrawable bitmapDrawable = null;
        File file = new File(path);
        if (file.exists()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            InputStream is = null;
            int cnt = -1;
            try {
                is = new FileInputStream(file);
                // Copies the file in 4096-byte chunks until read returns -1 at end of stream, so
                // the whole file is held in memory before decoding. For example, a 10,000-byte
                // file takes three reads of 4096, 4096 and 1808 bytes.
                while ((cnt = is.read(data)) != -1) {
                    baos.write(data, 0, cnt);
                }
                byte[] buf = baos.toByteArray();
                Bitmap bm = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                bitmapDrawable = new BitmapDrawable(context.getResources(), bm);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // any other failure is swallowed and the current result returned
            } finally {
                // Runs on every way out of the try, including the early returns in the sibling
                // methods. It closes the file stream, and a failed close is only printed and does
                // not change the result.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmapDrawable;
    }

    /**
     * Stretches the image to exactly w by h by scaling width and height separately, so the aspect
     * ratio is not kept. For example, a 200x100 image with w=50 and h=50 gives sw=0.25 and sh=0.5.
     */
    public static BitmapDrawable loadScaledDrawable(Context context, String path, int w, int h) {
        BitmapDrawable bitmapDrawable = null;
        File file = new File(path);
        if (file.exists()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            InputStream is = null;
            int cnt = -1;
            try {
                is = new FileInputStream(file);
                while ((cnt = is.read(data)) != -1) {
                    baos.write(data, 0, cnt);
                }
                byte[] buf = baos.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the header to learn the original size without
                // allocating pixels. The flag is then cleared so the same options object decodes
                // full pixels in the second pass.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
                int orgW = options.outWidth;
                int orgH = options.outHeight;
                options.inJustDecodeBounds = false;

                Matrix matrix = new Matrix();
                float sw = (float) w / orgW;
                float sh = (float) h / orgH;
                matrix.postScale(sw, sh);

                // Decodes the full image and draws its whole orgW by orgH area through the matrix
                // with filtering on, so the returned bitmap has the target size. The finally block
                // still closes both streams before this value leaves the method.
                return new BitmapDrawable(context.getResources(),
                        Bitmap.createBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length, options),
                                0, 0, orgW, orgH, matrix, true));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // any other failure is swallowed and null returned
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return bitmapDrawable;
    }

    /**
     * Uses the same two-pass decode as loadScaledDrawable, but the caller's matrix decides the
     * transform, so the output size follows from it. For example, a 90-degree rotation of a
     * 200x100 image yields 100x200.
     */
    public static BitmapDrawable loadTransformedDrawable(Context context, String path, Matrix matrix) {
        BitmapDrawable bitmapDrawable = null;
        File file = new File(path);
        if (file.exists()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            InputStream is = null;
            int cnt = -1;
            try {
                is = new FileInputStream(file);
                while ((cnt = is.read(data)) != -1) {
                    baos.write(data, 0, cnt);
                }
                byte[] buf = baos.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
                int orgW = options.outWidth;
                int orgH = options.outHeight;
                options.inJustDecodeBounds = false;
                return new BitmapDrawable(context.getResources(),
                        Bitmap.createBitmap(BitmapFactory.decodeByteArray(buf, 0, buf.length, options),
                                0, 0, orgW, orgH, matrix, true));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // any other failure is swallowed and null returned
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return bitmapDrawable;
    }

}
