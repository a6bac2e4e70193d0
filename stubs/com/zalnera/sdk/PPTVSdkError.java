// Stand-in (stubs/) for the playback SDK, which cannot be had here: com.zalnera.sdk.PPTVSdkError.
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
