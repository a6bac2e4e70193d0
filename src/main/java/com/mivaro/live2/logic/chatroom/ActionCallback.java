/*
 * Callback that reports whether a user action, identified by request code and action id,
 * succeeded.
 */
package com.mivaro.live2.logic.chatroom;

/**
 * 用户交互按钮回调
 */

public interface ActionCallback {
    void onActionResult(String requestCode, String actionId, boolean success);
}
