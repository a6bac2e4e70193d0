/*
 * Serializable record of a highlight clip tied to a live match event, with its timing strings,
 * texts and nested video info.
 */
package com.mivaro.statistics.modle;

import java.io.Serializable;

/**
 * desc   : 直播事件精彩视频
 */

public class LiveEventVideo implements Serializable{

    public String id;
    public int position;
    public String eventSecond;
    public String eventExtSecond;
    public String event;
    public String title;
    public String desc;
    public LiveEventVideoInfo videoInfo;
    public int offsetExtSecond;


    /**
     * Id, title and image of the clip itself.
     */
    public static class LiveEventVideoInfo implements Serializable{

        public String vId;
        public String title;
        public String vImg;

    }
}
