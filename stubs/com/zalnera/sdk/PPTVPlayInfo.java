package com.zalnera.sdk;

/**
 * Stand-in for the playback SDK (com.zalnera.sdk): what a play request answered; passed along
 * with errors.
 */
public class PPTVPlayInfo {
}
