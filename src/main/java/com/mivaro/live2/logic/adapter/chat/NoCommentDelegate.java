/*
 * Fills the comment list's placeholder row. It shows either an empty-comments panel or a muted
 * panel, based on the flag of a NoDataEntity. Both panels are given the height last passed to
 * setHeight, so the caller has to set it before binding.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.view.ViewGroup;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.NoDataEntity;
import com.mivaro.sports.modulepublic.bean.BaseEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NoCommentDelegate implements ItemViewDelegate<BaseEntity> {
    /**
     * Height in pixels applied to both panels. It stays 0 until setHeight is called.
     */
    private int height;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_live_no_comment;
    }

    @Override
    public boolean isForViewType(BaseEntity item, int position) {
        return acceptsItem(item, position);
    }

    @Override
    public void convert(ViewHolder holder, BaseEntity t, int position) {
        bindNoComment(holder, t, position);
    }

    public boolean acceptsItem(BaseEntity item, int position) {
        return item instanceof NoDataEntity;
    }

    /**
     * Takes effect on the next bind only. Rows already bound keep their old height until they are
     * rebound.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The item must be a NoDataEntity, because it is cast without a check. isForViewType
     * guarantees that when the adapter calls convert.
     */
    public void bindNoComment(ViewHolder holder, BaseEntity t, int position) {
        NoDataEntity entity = (NoDataEntity) t;
        ViewGroup.LayoutParams lp1 = holder.getView(R.id.empty_comment_layout).getLayoutParams();
        ViewGroup.LayoutParams lp2 = holder.getView(R.id.ban_comment_layout).getLayoutParams();
        lp1.height = height;
        lp2.height = height;
        // The params are set back on each view so that the new height is applied and a layout pass
        // is requested.
        holder.getView(R.id.empty_comment_layout).setLayoutParams(lp1);
        holder.getView(R.id.ban_comment_layout).setLayoutParams(lp2);
        // A flag other than these two leaves both panels' visibility as it was, including any
        // state left from a recycled bind.
        if ("NO_COMMENT".equals(entity.flag)) {//评论数为空
            holder.setVisible(R.id.empty_comment_layout, true);
            holder.setVisible(R.id.ban_comment_layout, false);
        } else if ("BAN_COMMENT".equals(entity.flag)) {//禁言
            holder.setVisible(R.id.empty_comment_layout, false);
            holder.setVisible(R.id.ban_comment_layout, true);
        }
    }
}
