/*
 * A chat view that builds its own layout into a container and displays a single ChatMessenger on
 * top of the shared message contract.
 */
package com.mivaro.live2.logic.chatapi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.live2.entity.model.ChatMessenger;

public interface MessengerView extends BaseChatView{
    View createView( Context context, ViewGroup container);
    void showMessage( ChatMessenger messenger);
}
