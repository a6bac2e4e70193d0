package com.mivaro.live2.entity.result;

import com.mivaro.live.entity.result.RankBean;

import java.io.Serializable;
import java.util.List;

/** What the after-game guess page shows: the ranking and the guesses of other matches. */
public class LiveAfterGuessInfoEntity implements Serializable {
    public String currentTime;
    public String rankUrl;
    public List<RankBean> rankList;
    public List<OtherGuessInfoEntity> guessList;
}
