/*
 * Contract for a chat room. It exposes its ChatMessenger, a danmaku provider (a MsgListView such
 * as DanmakuChatPresenter), a list provider (a MessengerView such as ChatRoomListProvider), a
 * panel provider and its PropManager state, plus controls to show a treasure box, clear the chat
 * and toggle commenting.
 */
package com.mivaro.live2.logic.chatroom;

import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.model.ChatMessenger;
import com.mivaro.live2.logic.chatapi.ChatPanelView;
import com.mivaro.live2.logic.chatapi.MessengerView;
import com.mivaro.live2.logic.chatapi.MsgListView;

public interface ChatRoomController {
    public ChatMessenger getMessenger();

    public MsgListView getDanmakuProvider();

    public MessengerView getListViewProvider();

    public ChatPanelView getPanelProvider();

    public void showTreasureBox(TreasureTipsView treasureTipsView, LiveDetailEntity.TreasureInfo
            treasureInfo);

    public void clearChat();

    public void setCommentEnabled(boolean isCommentEnable);

    public PropManager getChatState();

    public boolean isChatEnabled();
}
