/*
 * A contract shared by every chat view: accept a message with an isPass flag, plus init and
 * release hooks.
 */
package com.mivaro.live2.logic.chatapi;

import com.mivaro.live2.entity.model.MsgEntity;

public interface BaseChatView {
    void addMessage( MsgEntity message, boolean isPass);
    void init();
    void release();
}
