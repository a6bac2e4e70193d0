/*
 * Callback receiving a section's status with replay flag, or its result.
 */
package com.mivaro.live2.logic.chatroom;

/**
 * 值操作接口
 */

public interface ValueHandler {

    void handleStatus(String sectionId, String status, boolean replayStatus);

    void handleResult(String sectionId, String status, String popOutId);
}
