/*
 * Adds a commentator list to PlayerVideoModel, can be serialized and cloned, and provides a field
 * copy and a short debug string.
 */
package com.zalnera.androidphone.sport.ui.videoplayer;

import com.mivaro.live.entity.Commentatorable;

import java.io.Serializable;
import java.util.List;

public class VideoModel extends PlayerVideoModel implements Serializable, Cloneable {

    public List<Commentatorable> commentatorables;
    @Override
    public VideoModel clone(){
        VideoModel model = new VideoModel();
        copyTo(model);
        return model;
    }

    public void copyTo(VideoModel model){
        model.title = this.title;
        model.isLive = this.isLive;
        model.undefinedId = this.undefinedId;
        model.sectionId = this.sectionId;
        model.channelId = this.channelId;
        model.videoId = this.videoId;
        model.startTimePosition = this.startTimePosition;
        model.epgModel = this.epgModel;
        model.multiSections = this.multiSections;
        model.isAutoNext = this.isAutoNext;
    }

    @Override
    public String toString() {
        String str = "channelId : " + channelId + "     ";
        str += "sectionId : " + sectionId + "     ";
        str += "videoId : " + videoId + "     ";
        str += "isLive : " + isLive;
        return  "VideoModel "+str;
    }
}
