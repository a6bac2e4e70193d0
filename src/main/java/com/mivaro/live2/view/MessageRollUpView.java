/*
 * Holds a list of reward messages and hands them out one at a time, in order and wrapping around,
 * to the MessageRollUpItemView children it hosts. setMsgEntityList resets the read position and
 * replaces all children with one new item. That item then pulls a message through getNextMsg each
 * time its animation cycle finishes.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mivaro.live2.entity.model.RewardMsgEntity;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.List;

public class MessageRollUpView extends RelativeLayout {
    private List<RewardMsgEntity> msgList;
    private Context context;
    /**
     * Index of the next message to return. It can reach msgList.size() and is wrapped back to 0 on
     * the next read.
     */
    int nextIndex = 0;

    public MessageRollUpView(Context context) {
        this(context, null);
    }

    public MessageRollUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRollUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    public void addItemView() {
        this.addView(new MessageRollUpItemView(this.context));
    }

    /**
     * The caller's list object itself is stored, so later changes to it are seen by getNextMsg.
     * Reading restarts from the first entry.
     */
    public void setMsgEntityList(List<RewardMsgEntity> msgEntityList) {
        this.nextIndex = 0;
        this.msgList = msgEntityList;
        removeAllViews();
        addItemView();
    }

    /**
     * Returns null for a null or empty list, which makes the calling item remove itself. Otherwise
     * it cycles through the list: with three entries, successive calls return indexes 0, 1, 2, 0,
     * 1 and so on.
     */
    public RewardMsgEntity getNextMsg() {
        RewardMsgEntity entity;
        if (CollectionUtils.isCollectionEmpty(msgList)) {
            entity = null;
        } else {
            if (nextIndex >= msgList.size()) {
                nextIndex = 0;
            }

            entity = msgList.get(nextIndex++);
        }

        return entity;
    }

    public void removeAllItems() {
        this.removeAllViews();
    }
}
