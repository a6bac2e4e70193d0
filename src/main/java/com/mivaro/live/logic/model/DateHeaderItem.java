/*
 * Renders a pinnable date header row whose label is built from the entity's date string and the
 * current server time. On each bind the date is formatted as month and day, paired with its
 * Chinese weekday name, and prefixed with today, yesterday or tomorrow when it falls within one
 * day of the server's date. A pinned holder shows the edit icon and sends taps on the whole row to
 * onDateEditClick. An unpinned holder hides the icon and drops the click listener.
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

public class DateHeaderItem<A> extends PinnedListItem {


    public DateHeaderItem(ListEntity data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_date_header_item;
    }

    @Override
    public DateHeaderViewHolder createHolder(View contentView) {
        return new DateHeaderViewHolder(contentView);
    }

    public static class DateHeaderViewHolder<A> extends PinnedHolder<DateHeaderData, DateHeaderListener, A> {

        public TextView dateText;
        private final ImageView editView;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.item_date);
            editView = itemView.findViewById(R.id.edit);
        }

        @Override
        public void bind(final DateHeaderData data, final DateHeaderListener listener, Context context, A position) {

            // Server time is used instead of the device clock, so the relative labels follow the
            // server's current day.
            long timestamp = ServerClock.getInstance().getServerTime();
            Date todayDate = new Date(timestamp);

            String mDisposeDate = DateUtils.formatDate(data.getDate(), DateStyle.MM_DD_CN);
            String mDisposeWeekDay = DateUtils.getWeek(data.getDate()).getChineseName();
            StringBuilder sb = new StringBuilder();

            Date dateHeaderDate = DateUtils.parseDate(data.getDate());
            // A distance of 1 covers both neighbouring days, so before() decides the label: a
            // header for the day before the server's today gets the yesterday prefix, and one for
            // the following day gets the tomorrow prefix.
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

            // Holders are recycled, so the unpinned branch has to clear the click listener;
            // otherwise a row that was once pinned would keep sending edit clicks.
            if (isPinned()) {
                editView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDateEditClick(data);
                    }
                });
            } else {
                editView.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * getDate must return a string that DateUtils can format, parse and turn into a weekday,
     * because bind passes it to all three.
     */
    public interface DateHeaderData extends ListEntity {
        String getDate();
    }

    public interface DateHeaderListener extends ListItemPresenter.ItemCallback {
        void onDateEditClick(DateHeaderData data);
    }

}
