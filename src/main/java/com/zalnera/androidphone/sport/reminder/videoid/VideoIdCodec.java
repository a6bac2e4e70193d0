/*
 * Packs VideoId fields into little-endian bytes, chains each byte to the previous one with XOR
 * plus a key byte, and renders the result as Base64 or hex text. decodeToken runs the chain
 * backward to rebuild a VideoId. The build methods set only the first field, leaving the others 0,
 * and append the token to fixed prefixes.
 */
package com.zalnera.androidphone.sport.reminder.videoid;

import com.zalnera.videoplayer.utils.Base64;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class VideoIdCodec {
    /**
     * At position i, the key byte at i modulo the key length is added on encode and subtracted on
     * decode, so both sides must use this same array.
     */
    static byte[] key = "".getBytes();

    public static String encodeVideoId(VideoId vid) {
        // Layout: bytes 0-3 hold first, 4-7 second, 8-9 the low 16 bits of third, 10 the low byte
        // of fourth. For example, third 70000 (0x11170) comes back as 4464 (0x1170), and fourth
        // 300 as 44.
        byte[] hex = new byte[11];
        hex[3] = (byte) ((vid.getFirst() & 0xFF000000) >> 24);
        hex[2] = (byte) ((vid.getFirst() & 0x00FF0000) >> 16);
        hex[1] = (byte) ((vid.getFirst() & 0x0000FF00) >> 8);
        hex[0] = (byte) ((vid.getFirst() & 0x000000FF));

        hex[7] = (byte) ((vid.getSecond() & 0xFF000000) >> 24);
        hex[6] = (byte) ((vid.getSecond() & 0x00FF0000) >> 16);
        hex[5] = (byte) ((vid.getSecond() & 0x0000FF00) >> 8);
        hex[4] = (byte) ((vid.getSecond() & 0x000000FF));

        hex[9] = (byte)((vid.getThird() & 0x0000FF00) >> 8);
        hex[8] = (byte)((vid.getThird() & 0x000000FF));
        hex[10] = (byte)(vid.getFourth() & 0x000000FF);

        // Byte 0 stays as is; each later byte is XORed with the already encoded previous byte, so
        // a change in one byte alters every byte after it.
        for(int i=1;i<hex.length;i++){
            hex[i] = (byte) (hex[i] ^ hex[i - 1]);
            hex[i] = (byte) (hex[i] + key[i % key.length]);
        }

        String base64String = new String(Base64.encode(hex));
        return stripBase64(base64String);
    }
    public static VideoId decodeToken(String token) {
        String base64String = restoreBase64(token);
        byte[] hex = Base64.decode(base64String.getBytes());
        // Runs from the last byte down so that hex[i-1] still holds the encoded value that encode
        // XORed with; a forward pass would XOR with already restored bytes.
        for (int i = hex.length - 1; i > 0; i--) {
            hex[i] = (byte) (hex[i] - key[i % key.length]);
            hex[i] = (byte) (hex[i] ^ hex[i - 1]);
        }
        // The 0xff masks stop sign extension, so a byte 0x80 contributes 128, not -128.
        int ulightId = ((0xff & hex[3]) << 24) | ((0xff & hex[2]) << 16)
                | ((0xff & hex[1]) << 8) | (0xff & hex[0]);
        int albumId = ((0xff & hex[7]) << 24) | ((0xff & hex[6]) << 16)
                | ((0xff & hex[5]) << 8) | (0xff & hex[4]);
        int seq = ((0xff & hex[9]) << 8) | (0xff & hex[8]);
        int fourth = (0xFF & hex[10]);
        VideoId vid = new VideoId();
        vid.setFirst(ulightId);
        vid.setSecond(albumId);
        vid.setThird(seq);
        vid.setFourth(fourth);
        return vid;
    }
    public static String encodeCompactId(VideoId vid) {
        // The compact form keeps only first and the low byte of fourth, in five bytes.
        byte[] hex = new byte[5];
        hex[3] = (byte) ((vid.getFirst() & 0xFF000000) >> 24);
        hex[2] = (byte) ((vid.getFirst() & 0x00FF0000) >> 16);
        hex[1] = (byte) ((vid.getFirst() & 0x0000FF00) >> 8);
        hex[0] = (byte) ((vid.getFirst() & 0x000000FF));
        hex[4] = (byte) ((vid.getFourth() & 0x000000FF));
        for(int i=1;i<hex.length;i++){
            hex[i] = (byte) (hex[i] ^ hex[i - 1]);
            hex[i] = (byte) (hex[i] + key[i % key.length]);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : hex) {
            int x = b & 0xFF;
            String hexString = Integer.toHexString(x);
            // Integer.toHexString gives a single digit below 16, so this pads it; byte 0x0a
            // becomes "0a" and the output is always ten lowercase hex characters.
            if(hexString.length()<2){
                sb.append("0");
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    private static String restoreBase64(String base64) {
        String out = base64.replace("", "/").replace("", "+").replace("", "");
        // Base64 length must be a multiple of 4: 15 characters give mod 3 and one "=", 14 give
        // two.
        int mod = out.length() % 4;
        if (mod > 0) {
            for (int i = 0; i < 4 - mod; i++) {
                out += "=";
            }
        }
        return out;
    }
    private static String stripBase64(String base64) {
        // Drops the padding and the "+" and "/" characters from the encoded text.
        return base64.replace("", "").replace("+", "").replace("/", "")
                .replace("=", "");
    }

    /**
     * The other three fields stay 0 and are still encoded.
     */
    public static String buildHtmlPath(int ulightId) {
        VideoId vid = new VideoId();
        vid.setFirst(ulightId);
        String encode = VideoIdCodec.encodeVideoId(vid);
        return "" + encode + ".html";
    }

    public static String buildVideoUrl(int ulightId) {
        VideoId vid = new VideoId();
        vid.setFirst(ulightId);
        String encode = VideoIdCodec.encodeVideoId(vid);
        return "http://m.sports.example?pageType=video&videoId=" + encode;
    }
    public static String buildAlbumUrl(int num) {
        VideoId vid = new VideoId();
        vid.setFirst(num);
        String encode = VideoIdCodec.encodeVideoId(vid);
        return CommonConstants.SECTION_URL_PREFIX + encode;
    }
    public static String buildDetailUrl(int num) {
        VideoId vid = new VideoId();
        vid.setFirst(num);
        String encode = VideoIdCodec.encodeVideoId(vid);
        return SportsServiceUrls.VIDEO_DETAIL_URL_PREFIX + encode;
    }
}
