package com.mivaro.live.entity;

import com.mivaro.futurelive.entity.FutureLiveData;
import com.mivaro.futurelive.entity.SmartEye;
import com.mivaro.statistics.modle.FutureLiveData2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * String fields default to "", except level, homeScore and guestScore, which start as null, as do
 * the three nested objects.
 */
public class TimeLineEntity implements Serializable{
    public String assistpname = "";
    public String downname = "";
    public int event = 0;
    public String minute = "";
    public String pname = "";
    public String level;
    public String pNum = "";   // 球员号码
    public String type = "";
    public String upname = "";
    public long eventTimestamp = 0;
    public String homeScore; //主队分数
    public String guestScore;  //客队分数
    public FutureLiveData futureLiveData;    //全息对象
    public FutureLiveData2 futureLiveData2;//意见投票对象
    public SmartEye smartEye; //神眼
    /** The event's pictures (GIFs), opened in a float popup, with the link shown under them. */
    public ArrayList<String> operatorImageUrl;
    public String jumpUrl;
}
