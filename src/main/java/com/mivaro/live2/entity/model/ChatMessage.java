package com.mivaro.live2.entity.model;

/** A raw message the chat connection hands to its receivers. */
public class ChatMessage {
}
