package com.mivaro.live2.entity.model;

/** The chat part of a room message: its content and the server time it was sent at. */
public class ChatEntity {
    public MsgContent content;
    public String timestamp;
}
