/*
 * One chat push carrying presence, system message, chat and sender parts; msgType alone is marked
 * JsonIgnore.
 */
package com.mivaro.live2.entity.model;

import com.android.volley.annotation.JsonIgnore;

public class MsgEntity {

    public VIPPresence presence;
    public ChatSysMsg sysMsg;
    public ChatEntity chat;
    public ChatSenderEntity sender;

    @JsonIgnore
    public int msgType;
}
