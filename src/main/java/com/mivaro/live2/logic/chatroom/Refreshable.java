/*
 * Single callback for anything that can be told to reload its content.
 */
package com.mivaro.live2.logic.chatroom;

public interface Refreshable {
    void refresh();
}
