/*
 * Turns a string into a square QR code Bitmap with ZXing's QRCodeWriter, in plain, two-color,
 * logo-filled, tinted, striped, centered-image and framed variants. Each method encodes with a
 * UTF-8 character-set hint and maps every matrix cell to one ARGB pixel in a row-major int array.
 * It then copies that array into a new ARGB_8888 bitmap. A WriterException is printed and the
 * method returns null. The logo variants also request error-correction level H and store size / 10
 * in the shared static logoSize. The centered-image and framed variants read that value as the
 * half-width of the logo box.
 */
package com.mivaro.live2.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * Static, so it is shared by every call. Each logo variant overwrites it with size / 10 before
     * anything reads it.
     */
    private static int logoSize = 50;

    public static Bitmap createQrCode(String url) {
        // Defaults to a 500 by 500 pixel code.
        return createQrCode(url, 500);
    }

    public static Bitmap createQrCode(String url, int size) {

        Bitmap bitmap = null;

        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();

            // encode is asked for a size by size matrix, and the loops below read size columns and
            // rows from it.
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);

            int[] pixels = new int[size * size];
            //生成黑白图案二维码
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // Dark cells become opaque black and light cells opaque white, stored at
                        // index y * size + x. For size 500, cell (3, 2) lands at index 1003.
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * The colors are ARGB ints used exactly as given, so a zero alpha byte gives transparent
     * pixels.
     */
    public static Bitmap createColorQrCode(String url, int size, int bgColor, int foreColor) {

        Bitmap bitmap = null;

        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);

            int[] pixels = new int[size * size];

            //生成彩色二维码,更换彩色颜色即可
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = foreColor;
                    } else {
                        pixels[y * size + x] = bgColor;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap createQrCodeWithLogo(String url, int size, Bitmap logo) {

        Bitmap bitmap = null;

        try {
            // Sets the shared logoSize, but this method does not read it.
            logoSize = size / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H requests the most redundancy of ZXing's four error-correction levels.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            // The logo is stretched to the full code size without filtering, so each cell can take
            // the logo pixel at the same position.
            Bitmap bm = Bitmap.createScaledBitmap(logo, size, size, false);

            int[] pixels = new int[size * size];
            //合成logo与二维码
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // Dark cells take the logo's color at that point and light cells stay
                        // white, so the logo shows only through the dark modules.
                        pixels[y * size + x] = bm.getPixel(x, y);
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap createQrCodeWithTintedLogo(String url, int size, Bitmap logo) {

        Bitmap bitmap = null;

        try {
            logoSize = size / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            Bitmap bm = Bitmap.createScaledBitmap(logo, size, size, false);

            int[] pixels = new int[size * size];
            //合成logo与二维码
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // The reverse of the logo variant: dark cells get one fixed opaque color,
                        // and the logo appears in the light cells.
                        pixels[y * size + x] = 0xfff92736;
                    } else {
                        // The AND keeps the logo's RGB and caps its alpha byte at 0x66. An opaque
                        // logo pixel ends with alpha 0x66, so light cells show a faint logo.
                        pixels[y * size + x] = bm.getPixel(x, y) & 0x66ffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap createQrCodeWithStripedLogo(String url, int size, Bitmap logo) {

        Bitmap bitmap = null;

        try {
            logoSize = size / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            Bitmap bm = Bitmap.createScaledBitmap(logo, size, size, false);

            int[] pixels = new int[size * size];
            //合成logo与二维码
            boolean gotIt = true;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        if (gotIt) {
                            pixels[y * size + x] = 0xff000000;
                            gotIt = false;
                        } else {
                            pixels[y * size + x] = bm.getPixel(x, y);
                            gotIt = true;
                        }


                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap createQrCodeWithCenterImage(String url, int size, Bitmap logo) {

        Bitmap bitmap = null;

        try {
            logoSize = size / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            // Cutting off the blank margin makes len the code's own width, so the output bitmap is
            // smaller than size.
            BitMatrix trimedMatrix = trimMatrix(matrix);

            int len = trimedMatrix.getWidth();

            // The logo is first scaled to half the trimmed width and then rescaled by matrix1 to a
            // square 2 * logoSize wide. Only logoSize, taken from the untrimmed size, sets the
            // final size: size 500 gives a logo about 100 by 100.
            Bitmap bm = Bitmap.createScaledBitmap(logo, len / 2, len / 2, false);

            int imageWidth = trimedMatrix.getWidth();
            int imageHeight = trimedMatrix.getHeight();

            int centerX = imageWidth / 2;
            int centerY = imageHeight / 2;

            Matrix matrix1 = new Matrix();
            matrix1.setScale(logoSize * 2f / bm.getWidth(), logoSize * 2f / bm.getHeight());
            Bitmap scaledLogo = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix1, false);

            int[] pixels = new int[len * len];
            //合成logo与二维码
            for (int y = 0; y < len; y++) {
                for (int x = 0; x < len; x++) {

                    // The bounds are strict. With logoSize 50 and centerX 200, the box covers x
                    // from 151 to 249, so the scaledLogo offsets stay between 1 and 99.
                    if (x > centerX - logoSize && x < centerX + logoSize && y > centerY - logoSize && y < centerY + logoSize) {
                        // Inside the box the logo pixel replaces the code. Outside it, the trimmed
                        // cells are drawn black or white.
                        pixels[y * imageWidth + x] = scaledLogo.getPixel(x - centerX + logoSize, y - centerY + logoSize);
                    } else {
                        if (trimedMatrix.get(x, y)) {
                            pixels[y * len + x] = 0xff000000;
                        } else {
                            pixels[y * len + x] = 0xffffffff;
                        }
                    }
                }
            }


            bitmap = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, len, 0, 0, len, len);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private static BitMatrix trimMatrix(BitMatrix matrix) {

        // getEnclosingRectangle gives the left, top, width and height of the set cells. Cells are
        // copied, shifted by left and top, into a new matrix of that width and height.
        int[] rect = matrix.getEnclosingRectangle();
        int resWidth = rect[2];
        int resHeight = rect[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rect[0], j + rect[1]))
                    resMatrix.set(i, j);
            }
        }

        return resMatrix;
    }


    public static Bitmap createQrCodeWithFrame(String url, int size, Bitmap logo) {

        Bitmap bitmap = null;

        try {
            logoSize = size / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            Bitmap bm = Bitmap.createScaledBitmap(logo, size, size, false);

            int imageWidth = matrix.getWidth();
            int imageHeight = matrix.getHeight();

            // The box is centered on the untrimmed matrix. For size 500 with a 500-wide matrix,
            // logoSize is 50, centerX is 250 and the logo covers x and y from 201 to 299.
            int centerX = imageWidth / 2;
            int centerY = imageHeight / 2;

            Matrix matrix1 = new Matrix();
            matrix1.setScale(logoSize * 2f / bm.getWidth(), logoSize * 2f / bm.getHeight());
            Bitmap scaledLogo = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix1, false);

            int[] pixels = new int[size * size];
            //合成logo与二维码
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {

                    if (x > centerX - logoSize && x < centerX + logoSize && y > centerY - logoSize && y < centerY + logoSize) {
                        pixels[y * imageWidth + x] = scaledLogo.getPixel(x - centerX + logoSize, y - centerY + logoSize);
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * size + x] = 0xff111111;
                            // Dark cells within 115 pixels of the top-left, top-right and
                            // bottom-left corners get a fixed opaque color instead of the
                            // near-black default, and the bottom-right corner stays near-black.
                            // The 115 is fixed and does not scale with size.
                            if (x < 115 && (y < 115 || y >= size - 115) || (y < 115 && x >= size - 115))
                                pixels[y * size + x] = 0xfff92736;
                        } else {
                            pixels[y * size + x] = 0xffffffff;
                        }
                    }
                }
            }


            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
