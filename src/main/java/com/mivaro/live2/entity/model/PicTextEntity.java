/*
 * One picture-text live message: team, event and color fields, sender node, image and gif with
 * size, jump URL, title, time point, nickname and message meta fields.
 */
package com.mivaro.live2.entity.model;

/**
 * 图文直播聊天发出去的消息实体
 */

public class PicTextEntity {
    public String teamFlag;
    public String eventType;
    public String color;

    /**
     * 信息在哪台机器发出
     */
    public String nodeName;
    public String nodeValue;
    public String messageId;//消息Id

    /**
     * Image width and height arrive as strings, not numbers.
     */
    public String imgWidth;
    public String imgHeight;
    public String imgUrl;
    public String gifUrl;
    public String jumpUrl;
    public String teamLogo;
    public String teamName;
    public String title;
    public String timePoint;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 以下为不在数协中返回给服务器
     */

    public String broadcasterId;
    public String messageFlag;
    public String messageType;
    public String messageTime;

    public String topFlag;

}
