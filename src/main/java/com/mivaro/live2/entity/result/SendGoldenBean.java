package com.mivaro.live2.entity.result;

import java.util.List;

public class SendGoldenBean {
    public String DailyGoldenCount;
    public String actId;
    public boolean isGet;
    public String isShow;
}
