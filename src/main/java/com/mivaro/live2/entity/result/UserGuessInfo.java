package com.mivaro.live2.entity.result;

import java.util.List;

public class UserGuessInfo {
    public String chipInGold;
    public String overRatio;
    public String winGold;
}
