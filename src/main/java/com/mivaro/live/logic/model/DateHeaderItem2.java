/*
 * Builds a pinned section header row for a date-grouped list. The row's data supplies a date
 * string and an optional title, and the holder renders the date as month-day text plus a weekday
 * name. The date is compared with the server clock, not the device clock. The item only supplies
 * the layout and creates the holder; all text is set in bind.
 */
package com.mivaro.live.logic.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.mivaro.live.R;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.model.base.PinnedListItem;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import java.util.Date;

public class DateHeaderItem2<A> extends PinnedListItem {

    public DateHeaderItem2(DateHeaderData data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_date_header_program_item;
    }

    @Override
    public ListItem.ListItemHolder createHolder(View view) {
        return new DateHeaderViewHolder<>(view);
    }

    /**
     * Supplies the date string that every DateUtils call in bind reads, and an optional title.
     */
    public interface DateHeaderData extends ListEntity {

        String getDate();

        String getTitle();
    }

    public interface DateHeaderCallback extends ListItemPresenter.ItemCallback {


    }

    /**
     * Holder for the date header; as a PinnedHolder it binds DateHeaderData with a callback type
     * that declares no methods of its own.
     */
    public static class DateHeaderViewHolder<A> extends PinnedListItem.PinnedHolder<DateHeaderData, DateHeaderCallback, A> {

        public TextView dateText;

        public TextView titleText;

        public DateHeaderViewHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.item_date);
            titleText = (TextView) view.findViewById(R.id.item_title);
        }

        @Override
        public void bind(DateHeaderData data, @Nullable DateHeaderCallback callback, Context context, A extra) {
            // Today comes from the server clock, so the day gap follows server time even when the
            // device clock is off.
            Date todayDate = new Date(ServerClock.getInstance().getServerTime());
            // Month-day text and weekday name are both derived from the same date string that
            // parseDate reads just below.
            String curDate = DateUtils.format(data.getDate(), DateStyle.MM_DD_CN);
            String curWeek = DateUtils.getWeekday(data.getDate()).getChineseName();
            StringBuilder str = new StringBuilder();
            Date tmpDateCompare = DateUtils.parseDate(data.getDate());
            // Day gap between the row date and server now; the branches below split on it, and
            // when the gap is 1 they use before() to tell a past day from a future one.
            int days = DateUtils.daysBetween(tmpDateCompare, todayDate);
            if (days == 0) {
                str.append("").append(curDate).append(" ").append(curWeek);
            } else if (days == 1) {
                if (tmpDateCompare.before(todayDate)) {
                    str.append("").append(curDate).append(" ").append(curWeek);
                } else {
                    str.append("").append(curDate).append(" ").append(curWeek);
                }
            } else {
                str.append(curDate).append(" ").append(curWeek);
            }
            dateText.setText(str);

            // A null title leaves the text the view already holds, so a recycled holder can keep
            // an earlier row's title.
            if (data.getTitle() != null) {
                titleText.setText(data.getTitle());
            }
        }

    }
}
