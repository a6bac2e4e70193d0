package com.mivaro.live2.entity.result;

import java.io.Serializable;
import java.util.List;

/**
 * The video filters of a competition (season): its stages/rounds and the video types. info holds
 * the competition-wide types, used when there are no rounds.
 */
public class MatchVideoCategory implements Serializable {
    public String competitionId;
    public String competitionName;
    public String seasonId;
    /** 1 marks the selected entry, 0 the others. */
    public int flag;
    public Info info;
    public List<StageRound> stageRoundList;

    public static class Info implements Serializable {
        public String stageRoundFlag;
        public List<VideoType> videoTypeList;
    }
}
