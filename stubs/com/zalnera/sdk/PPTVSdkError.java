package com.zalnera.sdk;

/**
 * Stand-in for the playback SDK (com.zalnera.sdk): an error of a play request, by its code.
 */
public class PPTVSdkError {
    public int errorCode;

    public PPTVSdkError(int errorCode) {
        this.errorCode = errorCode;
    }
}
