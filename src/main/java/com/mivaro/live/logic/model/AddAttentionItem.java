/*
 * Presents a list footer row with an add-attention text, and its holder forwards taps on that text
 * to the listener's onAddAttentionClick. ItemFactory builds this item for any entity that
 * implements AddAttentionData.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;

public class AddAttentionItem <A> extends ListItemPresenter {

    public AddAttentionItem(ListEntity data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_list_foot_add_attention;
    }

    @Override
    public AddAttentionViewHolder createHolder(View contentView) {
        return new AddAttentionViewHolder(contentView);
    }

    /**
     * The holder ignores the bound data and position; binding only wires the click on the text.
     */
    static class AddAttentionViewHolder<A> extends ListItem.ListItemHolder<AddAttentionData, AddAttentionListener, A> {

        View rootView;
        TextView addAttentionText;

        AddAttentionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            addAttentionText = itemView.findViewById(R.id.tv_add_attention);
        }

        @Override
        public void bind(AddAttentionData data, @Nullable final AddAttentionListener listener, Context context, A position) {
            // Each bind installs a new click listener, replacing the one left by the item this
            // recycled holder showed before.
            addAttentionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAddAttentionClick();
                }
            });
        }
    }


    /**
     * A marker interface with no methods; ItemFactory picks this item for an entity only through
     * an instanceof check.
     */
    public interface AddAttentionData extends ListEntity {
    }

    public interface AddAttentionListener extends ListItemPresenter.ItemCallback {
        void onAddAttentionClick();
    }
}
