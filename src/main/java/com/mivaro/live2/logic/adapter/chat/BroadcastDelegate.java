/*
 * Renders chat messages whose sender role is "4" in the chat_item_broadcast layout, writing text
 * content after a fixed label and leaving other content types unbound.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.text.TextUtils;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.MsgEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class BroadcastDelegate implements ItemViewDelegate<MsgEntity> {

    @Override
    public void convert(ViewHolder holder, MsgEntity msgEntity, int position) {
        bindBroadcast(holder, msgEntity, position);
    }

    @Override
    public boolean isForViewType(MsgEntity item, int position) {
        return isBroadcast(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_item_broadcast;
    }

    /**
     * Message, chat and sender must all be non-null; TextUtils.equals makes a null role simply
     * fail the match.
     */
    public boolean isBroadcast(MsgEntity msgEntity, int position) {
        return msgEntity != null && msgEntity.chat != null && msgEntity.sender != null
                && TextUtils.equals("4", msgEntity.sender.role);
    }

    public void bindBroadcast(ViewHolder holder, MsgEntity msgEntity, int position) {
        // Reads chat.content without a check, so content must be non-null for any message this
        // delegate matched.
        if (TextUtils.equals("text", msgEntity.chat.content.type)) {
            TextView broadContent = holder.getView(R.id.broad_content);
            broadContent.setText("　　广播: " + msgEntity.chat.content.value);
        }
    }

}
