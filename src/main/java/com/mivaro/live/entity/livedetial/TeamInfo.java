/*
 * Holds the teams and the live state of a match: home and guest beans, a period code, the play
 * time, a status and ready-made display strings. The two format methods turn the raw period and
 * playTime into the text shown to users.
 */
package com.mivaro.live.entity.livedetial;

import android.text.TextUtils;

import java.io.Serializable;

public class TeamInfo implements Serializable{
    public HomeBean home = new HomeBean();
    public GuestBean guest = new GuestBean();
    public String existFlag = "";
    public String title;
    /**
     * 1 上半场
     2 中场休息
     3 下半场
     4 加时
     41 加时赛上半场
     43 加时赛下半场
     * */
    public String period = "";
    public String playTime = "";
    public String status = "";

    public String periodStr;//比赛阶段中文显示直接使用

    public String playTimeStr;//比赛进行时间直接使用

    public HomeBean getHome() {
        return home;
    }

    public void setHome(HomeBean home) {
        this.home = home;
    }

    public GuestBean getGuest() {
        return guest;
    }

    public void setGuest(GuestBean guest) {
        this.guest = guest;
    }

    public String getExistFlag() {
        return existFlag;
    }

    public void setExistFlag(String existFlag) {
        this.existFlag = existFlag;
    }

    /**
     * An empty, null or unlisted code such as "42" gives an empty String, and isEmpty guards the
     * switch so it never runs on null.
     */
    public String getPeriodFormatString(){
        String result = "";
        if(!TextUtils.isEmpty(this.period)) {
            switch (this.period) {
                case "1":
                    result = "上半场";
                    break;
                case "2":
                    result = "中场休息";
                    break;
                case "3":
                    result = "下半场";
                    break;
                case "4":
                    result = "加时";
                    break;
                case "41":
                    result = "加时赛上半场";
                    break;
                case "43":
                    result = "加时赛下半场";
                    break;
            }
        }
        return result;
    }

    /**
     * 比赛时间字段后面跟一个分钟符号
     * 加时不需要
     * @return ""或者XX’
     */
    public String getPlayTimeFormatString(){
        String result = "";
        if(!TextUtils.isEmpty(playTime)){
            // In overtime, period "4", the result is a single space, not an empty String;
            // otherwise a minute mark is appended, so playTime "35" gives "35'". An empty playTime
            // gives "" whatever the period.
            result = "4".equals(this.period)?" ":playTime+"'";
        }
        return result;
    }
}
