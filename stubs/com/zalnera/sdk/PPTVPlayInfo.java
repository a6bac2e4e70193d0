// Stand-in (stubs/) for the playback SDK, which cannot be had here: com.zalnera.sdk.PPTVPlayInfo.
package com.zalnera.sdk;

/**
 * Stand-in for the playback SDK (com.zalnera.sdk): what a play request answered; passed along
 * with errors.
 */
public class PPTVPlayInfo {
}
