// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.base.PlayerAttachable.
package com.mivaro.sport.player.base;

/**
 * Stand-in for the video player SDK: a helper that the player attaches to its video view and
 * detaches again (the SDK's own spelling "attatchTo").
 */
public interface PlayerAttachable {

    void attatchTo(SNVideoPlayerView videoView);

    void detachFrom(SNVideoPlayerView videoView);
}
