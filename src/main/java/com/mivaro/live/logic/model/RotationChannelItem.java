/*
 * Builds a row for a rotation channel list showing the channel icon, the title, the section now
 * airing and the next section with its start time. The item supplies the layout and creates the
 * holder. bind reads the RotationChannelData, highlights rows that are playing and forwards taps
 * to the callback together with the extra value.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveRotationListResultEntity;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.view.DrawableCenterTextView;

public class RotationChannelItem<A> extends ListItemPresenter {

    public RotationChannelItem(RotationChannelData data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_rotation_channel;
    }

    @Override
    public ListItem.ListItemHolder createHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * createHolder delegates here, so overriding this changes the holder used for every row.
     */
    public RotationChannelViewHolder createViewHolder(View view) {
        return new RotationChannelViewHolder<>(view);
    }

    public interface RotationChannelData extends ListEntity {

        String getRotationId();

        String getRotationIcon();

        String getRotationTitle();

        LiveRotationListResultEntity.LiveRotationSection getRotationCurrent();

        LiveRotationListResultEntity.LiveRotationSection getRotationNext();

        boolean isPlaying();

    }

    /**
     * Receives both the row data and the extra value that was passed to bind.
     */
    public interface RotationChannelCallback<A> extends ListItemPresenter.ItemCallback {

        void onItemClick(RotationChannelData data, A extra);

    }

    public static class RotationChannelViewHolder<A> extends ListItem.ListItemHolder<RotationChannelData, RotationChannelCallback, A> {

        public ImageView iconView;
        public TextView titleText;
        public TextView currentSectionText;
        public TextView nextSectionText;
        public DrawableCenterTextView playingTagView;

        public RotationChannelViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.img_rotation);
            titleText = (TextView) view.findViewById(R.id.rotation_title);
            currentSectionText = (TextView) view.findViewById(R.id.rotation_current);
            nextSectionText = (TextView) view.findViewById(R.id.rotation_next);
            playingTagView = (DrawableCenterTextView) view.findViewById(R.id.tag_playing);
        }

        @Override
        public void bind(RotationChannelData data, @Nullable RotationChannelCallback callback, Context context, A extra) {
            // Both branches set the tag and both text colors, so a recycled holder never keeps the
            // red playing style from an earlier row.
            if (data.isPlaying()) {
                playingTagView.setVisibility(View.VISIBLE);
                titleText.setTextColor(ContextCompat.getColor(context, R.color.red_1));
                currentSectionText.setTextColor(ContextCompat.getColor(context, R.color.red_1));
            } else {
                playingTagView.setVisibility(View.GONE);
                titleText.setTextColor(ContextCompat.getColor(context, R.color.common_30));
                currentSectionText.setTextColor(ContextCompat.getColor(context, R.color.common_90));
            }

            titleText.setText(data.getRotationTitle() == null ? "" : data.getRotationTitle());
            // Null title or null current section shows empty text instead of failing on the field
            // access.
            currentSectionText.setText(data.getRotationCurrent() == null ? "" : "" + data.getRotationCurrent().sectionName);
            // The next section reads as its start time formatted with the HH_MM style, a space,
            // then its name; with no next section the text is empty.
            nextSectionText.setText(data.getRotationNext() == null ? "" : DateUtils.format(data.getRotationNext().sectionStartTime, DateStyle.HH_MM) + " " + data.getRotationNext().sectionName);

            // Glide is called only while the context's activity is alive; otherwise the icon keeps
            // whatever image it already had.
            if (ActivityUtils.isActivityAlive(context))
                com.bumptech.glide.Glide.with(context).load(data.getRotationIcon()).placeholder(R.drawable.bg_rotation_channel_item).error(R.drawable.bg_rotation_channel_item).into(iconView);

            itemView.setBackgroundResource(R.drawable.click_bg);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so a tap forwards the data and extra
                    // from the latest bind.
                    callback.onItemClick(data, extra);
                }
            });
        }
    }
}
