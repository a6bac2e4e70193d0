package com.mivaro.live.entity.result;

import java.io.Serializable;

/** One entry of the guess ranking. */
public class RankBean implements Serializable {
    public String username;
    public String headImg;
    public String gold;
}
