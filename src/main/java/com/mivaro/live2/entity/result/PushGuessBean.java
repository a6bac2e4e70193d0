package com.mivaro.live2.entity.result;

import java.util.List;

public class PushGuessBean {
    public String matchId;
    public String pushId;
    public String showGid;
}
