package com.zalnera.videoplayer.utils;

/** Standard Base64 (RFC 4648, with padding) on bytes. */
public class Base64 {

    private Base64() {
    }

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    /** The decoded bytes; malformed input throws IllegalArgumentException. */
    public static byte[] decode(byte[] data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
