// Stand-in (stubs/) for the playback SDK, which cannot be had here: com.zalnera.sdk.SdkErrorData.
package com.zalnera.sdk;

/**
 * Stand-in for the playback SDK (com.zalnera.sdk): the extra data of an error; passed along with
 * errors.
 */
public class SdkErrorData {
}
