/*
 * MessengerView that wraps a single ChatRoomListView. createView builds it once and returns the
 * same view on later calls, and addMessage forwards each message to it; init, release and
 * showMessage do nothing.
 */
package com.mivaro.live2.logic.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.live2.entity.model.ChatMessenger;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.logic.chatapi.MessengerView;
import com.mivaro.live2.view.ChatRoomListView;

public class ChatRoomListProvider implements MessengerView {

    private Context context;
    private ChatRoomListView listView;

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        if (listView == null) {
            listView = new ChatRoomListView(this.context);
        }
        return listView;
    }

    @Override
    public void showMessage(ChatMessenger messenger) {
    }

    /**
     * Requires createView to have run first, since listView is only assigned there. A queue value
     * of true calls appendMessage; false calls queueMessage.
     */
    @Override
    public void addMessage(MsgEntity message, boolean queue) {
        if (queue) {
            listView.appendMessage(message);
        } else {
            listView.queueMessage(message);
        }
    }
}
