// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.NoPrivilegeReason.
package com.mivaro.sport.player;

/**
 * Stand-in for the video player SDK: why a video may not be played, as the play-info answer says.
 */
public enum NoPrivilegeReason {
    /** The live has not started yet. */
    BEFORE_LIVE,
    /** The video must be bought (VIP or single purchase). */
    NEED_TO_BUY,
    /** The video belongs to the partner's VIP and is bought on its page. */
    XINYING_JUMP
}
