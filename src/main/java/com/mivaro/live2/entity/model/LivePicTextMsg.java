/*
 * Page of picture-text live messages with newest and oldest ids, a pinned top message and the poll
 * settings.
 */
package com.mivaro.live2.entity.model;

import java.util.List;

public class LivePicTextMsg {


    /**
     * 消息列表
     */
    public List<PicTextEntity> messageList;
    public String newestId;
    public String oldestId;
    public PicTextEntity topMessage;
    public PicTexPollData pollData;
}
