/*
 * Builds a pinned header row for the rotation channel list that shows one title string. The item
 * supplies the layout and creates the holder, which sets the title in bind.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.model.base.PinnedListItem;

public class RotationHeaderItem<A> extends PinnedListItem {

    public RotationHeaderItem(RotationHeaderData data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_rotation_header_item;
    }

    @Override
    public ListItem.ListItemHolder createHolder(View view) {
        return new RotationHeaderViewHolder<>(view);
    }

    public interface RotationHeaderData extends ListEntity {

        String getTitle();

    }

    public interface RotationHeaderCallback extends ListItemPresenter.ItemCallback {

    }

    public static class RotationHeaderViewHolder<A> extends PinnedListItem.PinnedHolder<RotationHeaderData, RotationHeaderCallback, A> {

        public TextView titleText;

        public RotationHeaderViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_channel_title);
        }

        @Override
        public void bind(RotationHeaderData data, @Nullable RotationHeaderCallback callback, Context context, A extra) {
            // Null or empty titles are skipped, so the view keeps the text it already had, which
            // on a recycled holder is the previous row's title.
            if (!TextUtils.isEmpty(data.getTitle())) {
                titleText.setText(data.getTitle());
            }
        }
    }
}
