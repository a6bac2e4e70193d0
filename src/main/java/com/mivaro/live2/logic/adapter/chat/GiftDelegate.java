/*
 * Renders chat messages whose content type is "props" in the chat_item_gift layout. isGift
 * requires a non-null message, sender and chat; bindGift then reads the content value as a
 * PropInfo, loads its icon, and builds one line from the sender span, a recipient phrase and a
 * colored name-and-count text.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.font.GlideImageLoader;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.entity.model.PropInfo;
import com.mivaro.live2.utils.ChatTextUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 礼物delegate
 */
public class GiftDelegate implements ItemViewDelegate<MsgEntity> {

    /**
     * Passed to the image loader for the prop icon.
     */
    private Context context;

    @Override
    public void convert(ViewHolder holder, MsgEntity msgEntity, int position) {
        bindGift(holder, msgEntity, position);
    }

    @Override
    public boolean isForViewType(MsgEntity item, int position) {
        return isGift(item, position);
    }

    public GiftDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_item_gift;
    }

    public boolean isGift(MsgEntity msgEntity, int position) {
        return msgEntity != null && msgEntity.sender != null && msgEntity.chat != null
                && TextUtils.equals(msgEntity.chat.content.type, "props");
    }

    public void bindGift(ViewHolder holder, MsgEntity msgEntity, int position) {
        TextView msgView = holder.getView(R.id.gift_msg);
        ImageView iconView = holder.getView(R.id.prop_icon);
        // The value must already be a PropInfo; any other object type throws ClassCastException
        // here.
        PropInfo propInfo = (PropInfo) msgEntity.chat.content.value;
        GlideImageLoader.loadUrlDefault(context, iconView, propInfo.propIcon, R.drawable.default_prop);

        SpannableStringBuilder builder = ChatTextUtils.createSenderSpan(msgEntity.sender);
        // A to of "1" names the sender's home team as recipient and "2" the guest team; any other
        // value, null included, uses the generic phrase with no team name.
        if (TextUtils.equals(propInfo.to, "1")) {
            //礼物赠送给
            builder.append("  赠送给" + msgEntity.sender.homeTeamName);
        } else if (TextUtils.equals(propInfo.to, "2")) {
            //礼物赠送给
            builder.append(" 赠送给" + msgEntity.sender.guestTeamName);
        } else {
            builder.append("  赠送出");
        }

        // Name and count are joined with an X; for example propName "Rose" with count 3 becomes
        // "RoseX3" in color_FA2C2C.
        builder.append(ChatTextUtils.createColoredText("" + propInfo.propName + "X" + propInfo.count,
                R.color.color_FA2C2C));

        msgView.setText(builder);
    }

}
