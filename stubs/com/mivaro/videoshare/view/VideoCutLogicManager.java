// Stand-in (stubs/) for the clip-sharing SDK, which cannot be had here: com.mivaro.videoshare.view.VideoCutLogicManager.
package com.mivaro.videoshare.view;

import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNVideoPlayerView;

/**
 * Stand-in for the clip-sharing SDK (com.mivaro.videoshare): the player layer that cuts a clip of
 * the video to share. The app only registers its class with PlayerSdk; the stand-in cuts nothing
 * and keeps only the video view it is attached to.
 */
public class VideoCutLogicManager implements PlayerAttachable {

    private SNVideoPlayerView videoView;

    @Override
    public void attatchTo(SNVideoPlayerView view) {
        videoView = view;
    }

    @Override
    public void detachFrom(SNVideoPlayerView view) {
        videoView = null;
    }
}
