/*
 * Adapts a list of chat message entities for display by registering a text-message delegate to
 * draw rows, turns the selector off, and reports every position as not enabled.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.logic.adapter.chat.TextDelegate;
import com.mivaro.sports.modulepublic.base.list.BaseListAdapter;

import java.util.List;

/**
 * 聊天消息适配器
 */
public class MsgAdapter extends BaseListAdapter<MsgEntity> {

    public MsgAdapter(Context context, List<MsgEntity> list) {
        super(context, list);
        addItemViewDelegate(new TextDelegate(this.context));
    }

    @Override
    protected boolean isShowSelector() {
        return false;
    }

    @Override
    protected boolean isEnabled(int position) {
        return false;
    }


}
