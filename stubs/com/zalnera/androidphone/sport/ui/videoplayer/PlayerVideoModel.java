// Stand-in (stubs/) for the video player SDK (its classes in the app's player packages), which cannot be had here: com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel.
package com.zalnera.androidphone.sport.ui.videoplayer;

import com.mivaro.sport.player.BaseVideoModel;
import com.zalnera.androidphone.sport.api.model.epg.EpgVideoModel;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the video player SDK's model of one video to play (the app's player package): a
 * live section or an on-demand video, with what the player and its layers need to know.
 */
public class PlayerVideoModel extends BaseVideoModel implements Serializable, Cloneable {
    public String title;
    public boolean isLive;
    public String undefinedId;
    public String sectionId;
    public String channelId;
    public String videoId;
    public String matchId;
    public String playUrl;
    public String outlink;
    public String cp;
    public String pushId;
    public String reviewId;
    public String serviceTime;
    public String startTime;
    public String endTime;
    public String multiSections;
    /** Position (ms) to start from. */
    public long startTimePosition;
    public boolean isAutoNext;
    public boolean autoPlay;
    public boolean isPay;
    public boolean isXinying;
    public int status;
    /** Where the play was started from (1 short video, 4 carousel, 6 picture-in-picture ...). */
    public int videoSource;
    /** Definition (quality) to play. */
    public int ft;
    /** The list this video belongs to, for episode selection. */
    public List<PlayerVideoModel> videoModels;
    /** Programme-guide data (cover, length, plays) that the watch history keeps. */
    public EpgVideoModel epgModel;

    /** A shallow copy. */
    @Override
    public PlayerVideoModel clone() {
        try {
            return (PlayerVideoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
