/*
 * Renders the date header row for the favorites list, using the same layout and labeling as the
 * plain date header. The date string is formatted as month and day with its Chinese weekday, and
 * marked today, yesterday or tomorrow by comparing it with ServerClock time. When the holder is
 * pinned, the favor-edit icon appears and row taps call onFavorEditClick. Otherwise the icon is
 * hidden and the row's click listener is removed.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.mivaro.live.R;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.model.base.PinnedListItem;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import java.util.Date;

public class FavorDateHeaderItem<A> extends PinnedListItem {

    public FavorDateHeaderItem(ListEntity data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_date_header_item;
    }

    @Override
    public FavorDateViewHolder createHolder(View contentView) {
        return new FavorDateViewHolder(contentView);
    }

    public static class FavorDateViewHolder<A> extends PinnedHolder<FavorDateData, FavorDateListener, A> {

        public TextView dateText;
        public ImageView favorEditView;

        public FavorDateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.item_date);
            favorEditView = itemView.findViewById(R.id.edit_favor);
        }

        @Override
        public void bind(final FavorDateData data, final FavorDateListener listener, Context context, A position) {
            // The reference day comes from the server clock, so the labels do not depend on the
            // device's time setting.
            long timestamp = ServerClock.getInstance().getServerTime();
            Date todayDate = new Date(timestamp);

            String mDisposeDate = DateUtils.formatDate(data.getDate(), DateStyle.MM_DD_CN);
            String mDisposeWeekDay = DateUtils.getWeek(data.getDate()).getChineseName();
            StringBuilder sb = new StringBuilder();

            Date dateHeaderDate = DateUtils.parseDate(data.getDate());
            // When the distance is 1 the direction is still unknown, so before() splits it: a
            // header date earlier than server now gets the yesterday prefix, and a later one gets
            // the tomorrow prefix.
            int distance = DateUtils.getIntervalDays(dateHeaderDate, todayDate);
            if (distance == 0) {  //比赛日期在今天
                sb.append("今天 ").append(mDisposeDate).append(" ").append(mDisposeWeekDay);
            } else if (distance == 1) { //比赛日期在明天或者昨天
                if (dateHeaderDate.before(todayDate)) {
                    sb.append("昨天 ").append(mDisposeDate).append(" ").append(mDisposeWeekDay);
                } else {
                    sb.append("明天 ").append(mDisposeDate).append(" ").append(mDisposeWeekDay);
                }
            } else {
                sb.append(mDisposeDate).append(" ").append(mDisposeWeekDay);
            }
            dateText.setText(sb);

            // The click is set or cleared on every bind so that a recycled holder moving between
            // pinned and unpinned states never keeps a stale edit listener.
            if (isPinned()) {
                favorEditView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFavorEditClick(data);
                    }
                });
            } else {
                favorEditView.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * The date string feeds DateUtils formatting, weekday lookup and parsing, so it must be in a
     * format all three accept.
     */
    public interface FavorDateData extends ListEntity {
        String getDate();
    }

    public interface FavorDateListener extends ListItemPresenter.ItemCallback {
        void onFavorEditClick(FavorDateData data);
    }

}
