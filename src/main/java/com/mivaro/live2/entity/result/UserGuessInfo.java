package com.mivaro.live2.entity.result;

import java.io.Serializable;

/** The user's guessing in a match: gold staked and won, and the share of players outdone (%). */
public class UserGuessInfo implements Serializable {
    public String chipInGold;
    public String winGold;
    public String overRatio;
}
