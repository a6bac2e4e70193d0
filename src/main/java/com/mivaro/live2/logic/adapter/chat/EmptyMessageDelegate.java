/*
 * A catch-all row type for the chat adapter. isForViewType and convert forward to isDisplayable
 * and bindEntity, the layout is chat_item_empty, and binding does nothing, so matched entries show
 * only the bare layout.
 */
package com.mivaro.live2.logic.adapter.chat;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.PicTextEntity;

public class EmptyMessageDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<PicTextEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_item_empty;
    }

    @Override
    public boolean isForViewType(PicTextEntity item, int position) {
        return isDisplayable(item, position);
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PicTextEntity s, int position) {
        bindEntity(holder, s, position);
    }

    // Fallback for null entities and message types not listed in "3241"
    public boolean isDisplayable(PicTextEntity s, int position) {
        // messageType is joined onto an empty string, so a null type becomes "null", which is not
        // in "3241". The test is a substring match, not an equality check.
        return s == null || !"3241".contains("" + s.messageType);
    }

    public void bindEntity(com.zhy.adapter.recyclerview.base.ViewHolder holder, final PicTextEntity s, int position) {

    }
}
