package com.mivaro.live.entity;

import java.io.Serializable;

/** Match count of one calendar day; matchNum "0" means no match that day. */
public class CalendarMatchNumEntity implements Serializable {
    public String utc_date;
    public String matchNum;
    public String attentionFlag;
}
