/*
 * Matches every MsgEntity that none of the other MsgEntity delegates accepts, and binds nothing,
 * so such messages occupy an empty chat_item_empty row. isEmpty ANDs together the negations of the
 * checks in TextDelegate, BroadcastDelegate, ImageDelegate, VipComeDelegate, TopicDelegate and
 * GiftDelegate, in that order.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.text.TextUtils;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.MsgEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 空delegate，承接其余delegate均不匹配的消息
 */
public class EmptyDelegate implements ItemViewDelegate<MsgEntity> {

    @Override
    public void convert(ViewHolder holder, MsgEntity msgEntity, int position) {
        bindEmpty(holder, msgEntity, position);
    }

    @Override
    public boolean isForViewType(MsgEntity item, int position) {
        return isEmpty(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_item_empty;
    }

    /**
     * A change to any of those delegates' match rules has to be mirrored here, or a message can
     * match two delegates or none. For example, sender role "1" with content type "text" fails the
     * first clause and is left to TextDelegate, while a null message passes every clause and lands
     * here.
     */
    public boolean isEmpty(MsgEntity msgEntity, int position) {
        return (
                (msgEntity == null || msgEntity.sender == null || TextUtils.equals(msgEntity.sender.role, "4") || (msgEntity.chat == null || !TextUtils.equals(msgEntity.chat.content.type, "text"))) //非广播中的文本
                        && (msgEntity == null || msgEntity.chat == null || msgEntity.sender == null || !TextUtils.equals("4", msgEntity.sender.role)) //非广播
                        && (msgEntity == null || msgEntity.chat == null || msgEntity.sender == null || !TextUtils.equals("5", msgEntity.sender.role) || msgEntity.chat == null || !TextUtils.equals("img", msgEntity.chat.content.type)) //非图片
                        && (msgEntity == null || msgEntity.chat != null || msgEntity.presence == null || msgEntity.sender == null) //非会员进入
                        && (msgEntity == null || msgEntity.sender == null || TextUtils.equals(msgEntity.sender.role, "4") || (msgEntity.chat == null || !TextUtils.equals(msgEntity.chat.content.type, "topic")))//非主题帖
                        && (msgEntity == null || msgEntity.sender == null || (msgEntity.chat == null || !TextUtils.equals(msgEntity.chat.content.type, "props")))//非礼物
        );
    }

    public void bindEmpty(ViewHolder holder, MsgEntity msgEntity, int position) {
        //do nothing
    }

}
