// Stand-in (stubs/) for the DLNA (cast to TV) SDK, which cannot be had here: com.mivaro.sport.dlna.DlnaLogicManager.
package com.mivaro.sport.dlna;

import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNVideoPlayerView;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DLNA (cast to TV) SDK (com.mivaro.sport.dlna): the layer the player creates
 * when its DLNA button is pressed. No device is searched or cast to; it keeps the play list it is
 * given and the video view it is attached to.
 */
public class DlnaLogicManager implements PlayerAttachable {

    private final List<PlayerVideoModel> playList = new ArrayList<>();
    private SNVideoPlayerView videoView;

    /** The videos a device would play in turn; null clears them. */
    public void setPlayList(List<PlayerVideoModel> list) {
        playList.clear();
        if (list != null) {
            playList.addAll(list);
        }
    }

    public List<PlayerVideoModel> getPlayList() {
        return new ArrayList<>(playList);
    }

    @Override
    public void attatchTo(SNVideoPlayerView view) {
        videoView = view;
    }

    @Override
    public void detachFrom(SNVideoPlayerView view) {
        videoView = null;
    }
}
