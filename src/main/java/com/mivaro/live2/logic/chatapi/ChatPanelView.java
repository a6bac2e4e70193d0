/*
 * Extends the shared chat contract for an input panel. It builds its view and an InputPopWindow,
 * takes a mode, hint and placeholder, sends text, and reports chosen messages to one
 * MessageListener.
 */
package com.mivaro.live2.logic.chatapi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.view.InputPopWindow;

public interface ChatPanelView extends BaseChatView {
    View createView(Context context, ViewGroup container);
    InputPopWindow createExtraView(Context context);
    void setMode(int mode);
    void setMessageListener(MessageListener listener);
    void sendMessage(String str);
    void setHint(String hint);
    void setPlaceholder(String placeholder);

    /**
     * A callback through which the panel hands a selected MsgEntity to its owner.
     */
    interface  MessageListener{
        void onMessageSelected( MsgEntity message);
    }

}
