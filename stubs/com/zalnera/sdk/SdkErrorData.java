package com.zalnera.sdk;

/**
 * Stand-in for the playback SDK (com.zalnera.sdk): the extra data of an error; passed along with
 * errors.
 */
public class SdkErrorData {
}
