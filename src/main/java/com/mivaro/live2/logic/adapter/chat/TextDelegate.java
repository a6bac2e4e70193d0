/*
 * Renders plain text chat messages, from any sender whose role is not "4", in the chat_item_text
 * layout. bindText builds one spannable line: a role-based colored name, an optional super VIP
 * label, the sender span from ChatTextUtils and the message's prebuilt stringBuilder content.
 * buildSenderName picks that name and color from the sender's role.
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
 * 弹幕详情文本内容delegate
 */
public class TextDelegate implements ItemViewDelegate<MsgEntity> {

    /**
     * Needed for colors and the VIP label; bindText does nothing when it is null.
     */
    private Context context;

    @Override
    public void convert(ViewHolder holder, MsgEntity msgEntity, int position) {
        bindText(holder, msgEntity, position);
    }

    @Override
    public boolean isForViewType(MsgEntity item, int position) {
        return isTextMessage(item, position);
    }

    public TextDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_item_text;
    }

    public boolean isTextMessage(MsgEntity msgEntity, int position) {
        // A non-null sender is required here, and bindText relies on it when reading sender.flag
        // and sender.role.
        return msgEntity != null && msgEntity.sender != null && !TextUtils.equals(msgEntity.sender.role, "4") //非广播
                && msgEntity.chat != null && TextUtils.equals(msgEntity.chat.content.type, "text");
    }

    public void bindText(ViewHolder holder, MsgEntity msgEntity, int position) {
        if (msgEntity != null && msgEntity.chat != null && context != null) {
            TextView contentView = holder.getView(R.id.textContent);
            // With flag "1" a label sized at 1.3 times the text size is added, e.g. 30 px text
            // gives 39 px after the int cast truncates; otherwise the empty string adds nothing.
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
        int nickNameColor = ContextCompat.getColor(context, R.color.color_FF9900);//默认颜色
        // A switch on a null String throws NullPointerException, so a null role is set to ""
        // first; this writes back into the sender object itself.
        if (TextUtils.isEmpty(sender.role)) {
            sender.role = "";
        }
        // Roles "1" and "2" show the team names and "3" and "5" fixed labels, each with its own
        // color; any other role, "" included, gets the default label in color_FF9900.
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

        // Covers missing team names: role "1" with a null homeTeamName shows the default label but
        // keeps that role's color.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "观众";
        }
        return ChatTextUtils.createRichSpan(nickName, nickNameColor);
    }

}
