package com.mivaro.live2.entity.result;

import java.util.List;

public class MatchVideoCategory {
    public String competitionId;
    public String competitionName;
    public String flag;
    public InfoBean info;
    public String seasonId;
    public List<StageRound> stageRoundList;

    public static class InfoBean {
        public String stageRoundFlag;
        public List<VideoTypeBean> videoTypeList;

        public static class VideoTypeBean {
            public String videoFlag;
            public void size() {
                // TODO
            }
        }
    }
}
