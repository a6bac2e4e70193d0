/*
 * A watch history record; toHistoryVideoBean turns it into a HistoryVideoBean by copying its
 * fields one by one.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 观看历史Bean
 */
public class HistroyRealmBean implements Serializable {

    public int id;

    /**
     * Copies all thirteen fields. watchDate is shared by reference, so changing that Date through
     * one bean changes it in both. A field added to this class must also be added to this copy.
     */
    public HistoryVideoBean toHistoryVideoBean() {
        HistoryVideoBean videoBean = new HistoryVideoBean();
        videoBean.id = id;
        videoBean.channelId = channelId;
        videoBean.image = image;
        videoBean.index = index;
        videoBean.lastPlayedPosition = lastPlayedPosition;
        videoBean.pv = pv;
        videoBean.sectionId = sectionId;
        videoBean.title = title;
        // type starts at 0, which matches neither documented jump mode 1 nor 2, and is copied
        // unchanged.
        videoBean.type = type;
        videoBean.url = url;
        videoBean.videoId = videoId;
        videoBean.videoLength = videoLength;
        videoBean.watchDate = watchDate;
        return videoBean;
    }

    /*
      栏目id
     */
    public String channelId;

    /**
     * 截帧的URL
     */
    public String image;

    /**
     * 竞猜ID
     */
    public String index;

    /**
     * 最后播放的位置
     */
    public long lastPlayedPosition;

    /**
     * 播放量
     */
    public String pv;

    /**
     * 小节ID
     */
    public String sectionId;

    /**
     * 视频名称
     */
    public String title;

    /**
     * 跳转方式
     * 1：跳转到直播
     * 2：依据URL地址跳转
     */
    public int type = 0;

    /**
     * 视频播放Url
     */
    public String url;

    /**
     * 观看视频ID
     */
    public String videoId;

    /**
     * 视频长度
     */
    public String videoLength;

    /**
     * 观看时间
     */
    public Date watchDate;

}
