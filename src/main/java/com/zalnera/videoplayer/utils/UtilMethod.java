package com.zalnera.videoplayer.utils;

/**
 * Whether the player may share downloaded video with peers (P2P upload). The network receiver
 * opens it on Wi-Fi and closes it on mobile data; the player reads isP2pUploadOpen.
 */
public class UtilMethod {

    private static volatile boolean p2pUploadOpen;

    private UtilMethod() {
    }

    public static void openOrCloseP2pUpload(boolean open) {
        p2pUploadOpen = open;
    }

    public static boolean isP2pUploadOpen() {
        return p2pUploadOpen;
    }
}
