/*
 * Binds a text-only feed row for the same message types as PicTextImageDelegate when the entity
 * has no image url. It shows the title and a type label, hides the divider on the adapter's last
 * row, and hands taps to the adapter's handleResult.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.model.PicTextEntity;
import com.mivaro.live2.logic.adapter.PicTextAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PicTextPureDelegate implements ItemViewDelegate<PicTextEntity> {

    private Context context;
    /**
     * The owning adapter, used for the last-row check and for handling taps.
     */
    private PicTextAdapter adapter;

    public PicTextPureDelegate(Context context, PicTextAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public int getItemViewLayoutId() {
        return R.layout.live_multi_pure_text;
    }

    @Override
    public boolean isForViewType(PicTextEntity item, int position) {
        return acceptsItem(item, position);
    }

    @Override
    public void convert(final ViewHolder holder, PicTextEntity t, int position) {
        bindPureText(holder, t, position);
    }

    public boolean acceptsItem(PicTextEntity entity, int position) {
        // Accepts only an empty image url, the opposite of PicTextImageDelegate, so the two never
        // claim the same entity.
        return entity != null && "34".contains("" + entity.messageType) && TextUtils.isEmpty(entity.imgUrl);
    }

    public void bindPureText(ViewHolder holder, final PicTextEntity entity, int position) {
        ((TextView) holder.getView(R.id.text_content)).setText(entity.title);
        TextView tag = (TextView) holder.getView(R.id.label_type);

        // Visibility is set both ways because the divider view may come from a recycled row.
        if (position == adapter.getItemCount() - 1) {
            holder.getView(R.id.line2).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line2).setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.handleResult(entity.jumpUrl, entity.messageType, entity.messageId);
            }
        });

        // Type "3" is labelled as news, anything else as a post.
        if ("3".equals(entity.messageType)) {
            tag.setText("资讯");
        } else {
            tag.setText("帖子");
        }

    }
}
