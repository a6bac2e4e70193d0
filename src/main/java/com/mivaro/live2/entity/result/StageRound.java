package com.mivaro.live2.entity.result;

import java.io.Serializable;
import java.util.List;

/**
 * One stage/round of a competition with its video types. prev and next link the neighbouring
 * rounds; they are set on the client and not sent by the server.
 */
public class StageRound implements Serializable {
    public String stageId;
    public String roundId;
    public String stageRoundName;
    /** 1 marks the selected entry, 0 the others. */
    public int flag;
    public List<VideoType> videoTypeList;
    public transient StageRound prev;
    public transient StageRound next;
}
