package com.mivaro.live2.entity.result;

/** Cached state of a gold hand-out: shown, collected, and today's amount. */
public class SendGoldenBean {
    public String actId;
    public boolean isShow;
    public boolean isGet;
    public String DailyGoldenCount;
}
