/*
 * A message-list view contract. It takes a full list or a count and offers refresh, load-more and
 * loading state. It also exposes checks for empty, refreshing and scrolled-to-bottom, plus a
 * scroll-to-bottom action.
 */
package com.mivaro.live2.logic.chatapi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.live2.entity.model.MsgEntity;

import java.util.List;

public interface MsgListView extends BaseChatView {
    View createView(Context context, ViewGroup container);
    void setMessages(List<MsgEntity> dataList);
    void setCount(int count);
    boolean isEmpty();
    void setLoading(boolean isEnabled);
    void refresh();
    void loadMore();
    boolean isAtBottom();
    void scrollToBottom();
    boolean isRefreshing();
}
