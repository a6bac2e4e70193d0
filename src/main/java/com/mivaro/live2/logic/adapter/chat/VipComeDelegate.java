/*
 * Renders presence notices, messages with a presence and a sender but no chat payload, in the
 * chat_vip_come layout. The line is the sender's display name in color_FE6002, placed between a
 * fixed prefix and suffix.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.ChatSenderEntity;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.utils.ChatTextUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 高级会员进入弹幕delegate
 */
public class VipComeDelegate implements ItemViewDelegate<MsgEntity> {

    private Context context;

    @Override
    public void convert(ViewHolder holder, MsgEntity msgEntity, int position) {
        bindVipCome(holder, msgEntity, position);
    }

    @Override
    public boolean isForViewType(MsgEntity item, int position) {
        return isVipCome(item, position);
    }

    public VipComeDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_vip_come;
    }

    public boolean isVipCome(MsgEntity msgEntity, int position) {
        // Chat must be null, so a message carrying a chat payload goes to the other delegates even
        // when presence is set.
        return msgEntity != null && msgEntity.chat == null && msgEntity.presence != null && msgEntity.sender != null;
    }

    public void bindVipCome(ViewHolder holder, MsgEntity msgEntity, int position) {
        TextView contentView = holder.getView(R.id.textContent);
        contentView.setText(buildVipSpan(msgEntity.sender));
        // Visibility is set on every bind, so this row always shows its text whatever state the
        // recycled view was in.
        contentView.setVisibility(View.VISIBLE);
    }

    private SpannableStringBuilder buildVipSpan(ChatSenderEntity sender) {
        String name = ChatTextUtils.getDisplayNickname(sender);
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        // The span covers only the name; with SPAN_EXCLUSIVE_EXCLUSIVE, text added at either edge
        // stays uncolored.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE6002)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserting the four-character prefix at index 0 shifts the existing span, so for a
        // three-character name the color moves from 0..3 to 4..7.
        builder.append("进入聊天室").insert(0, "高级会员");
        return builder;
    }

}
