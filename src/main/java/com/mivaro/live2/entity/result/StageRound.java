package com.mivaro.live2.entity.result;

import java.util.List;

public class StageRound {
    public String flag;
    public StageRound next;
    public StageRound prev;
    public String roundId;
    public String stageId;
    public String stageRoundName;
    public List<VideoTypeBean> videoTypeList;

    public static class VideoTypeBean {
    }
}
