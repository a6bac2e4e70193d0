/*
 * Renders topic messages, content type "topic" from any sender whose role is not "4", in the same
 * chat_item_text layout as plain text. bindTopic assembles the same line as TextDelegate: a
 * role-colored name, an optional super VIP label, the ChatTextUtils sender span and the prebuilt
 * stringBuilder content. buildSenderName maps the sender's role to that name and color.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.ChatSenderEntity;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.utils.ChatTextUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 话题帖子delegate
 */
public class TopicDelegate implements ItemViewDelegate<MsgEntity> {

    /**
     * Supplies colors and the VIP label; binding is skipped entirely when it is null.
     */
    private Context context;

    @Override
    public void convert(ViewHolder holder, MsgEntity msgEntity, int position) {
        bindTopic(holder, msgEntity, position);
    }

    @Override
    public boolean isForViewType(MsgEntity item, int position) {
        return isTopicMessage(item, position);
    }

    public TopicDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_item_text;
    }

    public boolean isTopicMessage(MsgEntity msgEntity, int position) {
        // Only the content type separates this check from TextDelegate's, so a message matches at
        // most one of the two.
        return msgEntity != null && msgEntity.sender != null && !TextUtils.equals(msgEntity.sender.role, "4") //非广播
                && msgEntity.chat != null && TextUtils.equals(msgEntity.chat.content.type, "topic");
    }

    public void bindTopic(ViewHolder holder, MsgEntity msgEntity, int position) {
        if (msgEntity != null && msgEntity.chat != null && context != null) {
            TextView contentView = holder.getView(R.id.textContent);
            // Flag "1" adds a super VIP label at 1.3 times the text size, e.g. 40 px text yields
            // 52 px; any other flag appends an empty string.
            SpannableStringBuilder builder = buildSenderName(msgEntity.sender).append("  ")//用户名
                    .append(TextUtils.equals("1", msgEntity.sender.flag) ? ChatTextUtils.createSuperVipLabel(context, (int) (contentView.getTextSize() * 1.3)) : "")//超级vip
                    .append(ChatTextUtils.createSenderSpan(msgEntity.sender))
                    .append("  ")
                    .append(msgEntity.chat.content.stringBuilder);
            contentView.setText(builder);
        }
    }

    private SpannableStringBuilder buildSenderName(ChatSenderEntity sender) {
        String nickName;
        int nickNameColor = ContextCompat.getColor(context, R.color.color_FF9900);
        // Guards the switch below, which would throw NullPointerException on a null role; the ""
        // is stored on the sender object itself.
        if (TextUtils.isEmpty(sender.role)) {
            sender.role = "";
        }
        // "1" and "2" use the home and guest team names, "3" and "5" fixed labels, each in its own
        // color; every other role falls to the default label and color_FF9900.
        switch (sender.role) {
            case "1":
                nickName = sender.homeTeamName;
                nickNameColor = ContextCompat.getColor(context, R.color.color_ff65B5DB);
                break;
            case "2":
                nickName = sender.guestTeamName;
                nickNameColor = ContextCompat.getColor(context, R.color.color_FFFA5A3D);
                break;
            case "3":
                nickName = "蒙神";
                nickNameColor = ContextCompat.getColor(context, R.color.color_6BD597);
                break;
            case "5":
                nickName = "飞猫";
                nickNameColor = ContextCompat.getColor(context, R.color.color_75738C);
                break;
            default:
                nickName = "观众";
                break;
        }

        // An empty team name also falls back to the default label while keeping the color chosen
        // for its role.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "观众";
        }
        return ChatTextUtils.createRichSpan(nickName, nickNameColor);
    }

}
