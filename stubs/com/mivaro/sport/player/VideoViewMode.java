// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.VideoViewMode.
package com.mivaro.sport.player;

/**
 * Stand-in for the video player SDK: how a player view is shown.
 */
public enum VideoViewMode {
    /** In its page. */
    NORMAL,
    /** Floating small window. */
    FLOAT,
    /** The big player of picture-in-picture. */
    PIP_MAIN,
    /** The small player of picture-in-picture. */
    PIP_SMALL
}
