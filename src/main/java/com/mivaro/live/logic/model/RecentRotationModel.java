/*
 * Binds one rotation channel row in a list. The presenter keeps a RecentRotationData item and
 * names the row layout, createHolder looks up the row's views once, and the adapter then calls
 * bind with the item, an optional listener and a context. The row shows the title, the section now
 * playing, the next section's start time and name, and the channel icon. Tapping the row hands the
 * item to the listener.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveRotationListResultEntity;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItemPresenter;

public class RecentRotationModel<A> extends ListItemPresenter {

    public RecentRotationModel(RecentRotationData item) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_rotation_recent;
    }

    @Override
    public RecentRotationHolder createHolder(View view) {
        return new RecentRotationHolder(view);
    }

    /**
     * Caches the four child views found in the constructor, so each rebind of a recycled row only
     * sets text, the image and the click handler.
     */
    public static class RecentRotationHolder<A> extends ListItemHolder<RecentRotationData, RecentRotationListener, A> {

        public ImageView imageView;
        public TextView titleText;
        public TextView currentText;
        public TextView nextText;

        public RecentRotationHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_rotation);
            titleText = (TextView) itemView.findViewById(R.id.rotation_title);
            currentText = (TextView) itemView.findViewById(R.id.rotation_current);
            nextText = (TextView) itemView.findViewById(R.id.rotation_next);
        }

        @Override
        public void bind(final RecentRotationData data, @Nullable final RecentRotationListener listener, Context context, A a) {
            titleText.setText(data.getTitle());
            // A missing current section sets empty text instead of leaving the old text, since a
            // recycled row may still show the previous item's label.
            if (data.getCurrentSection() != null) {
                currentText.setText("当前直播: " + data.getCurrentSection().sectionName);
            } else {
                currentText.setText("");
            }
            if (data.getNextSection() != null) {
                // The text is the start time cut to hours and minutes by DateStyle.HH_MM, then a
                // space, then the section name.
                nextText.setText(DateUtils.formatDate(data.getNextSection().sectionStartTime,
                        DateStyle.HH_MM) + " " + data.getNextSection().sectionName);
            } else {
                nextText.setText("");
            }
            /* 加载图片 */
            if (ActivityUtils.isContextValid(context)) {
                // Glide loads only when ActivityUtils accepts the context. The same drawable
                // serves as the placeholder while loading and as the fallback when the load fails.
                com.bumptech.glide.Glide
                        .with(context)
                        .load(data.getIcon())
                        .placeholder(R.drawable.bg_rotation_channel_item)
                        .error(R.drawable.bg_rotation_channel_item)
                        .into(imageView);
            }
            /* 点击事件 */
            itemView.setBackgroundResource(R.drawable.click_bg);
            // The listener is captured from this bind call, so each rebind replaces the handler
            // with one for the current item.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(data);
                }
            });
        }

    }

    public interface RecentRotationListener<A> extends ItemCallback {

        void onItemClick(RecentRotationData data);
    }

    public interface RecentRotationData extends ListEntity {

        String getId();

        String getIcon();

        String getTitle();

        LiveRotationListResultEntity.LiveRotationSection getCurrentSection();

        LiveRotationListResultEntity.LiveRotationSection getNextSection();
    }
}
