package com.mivaro.live.calendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.calendar.component.MonthView;
import com.mivaro.live.calendar.model.DateInfo;
import com.mivaro.live.calendar.theme.CalendarTheme;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;

import java.util.Calendar;
import java.util.List;

/**
 * The match calendar: a "year month" title between previous / next arrows over a MonthView. It
 * opens on the current month with today selected. Going to another month (arrows or a fling)
 * sends CHANGE_MONTH and then LOAD_CLEANDAR_DATA with the new year and month (1 to 12) as
 * objects 1 and 2 on the notice bus, so the calendar screen loads that month's match counts.
 */
public class ADCircleCalendarView extends LinearLayout {

    private final MonthView monthView;
    private final TextView titleView;
    private final TextView prevView;
    private final TextView nextView;

    public ADCircleCalendarView(Context context) {
        this(context, null);
    }

    public ADCircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.calendar_circle_view, this, true);
        monthView = (MonthView) findViewById(R.id.calendar_month_view);
        titleView = (TextView) findViewById(R.id.calendar_title);
        prevView = (TextView) findViewById(R.id.calendar_prev);
        nextView = (TextView) findViewById(R.id.calendar_next);

        Calendar today = Calendar.getInstance();
        monthView.setSelectedDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        monthView.setOnMonthSwipeListener(new MonthView.OnMonthSwipeListener() {
            @Override
            public void onMonthSwipe(int direction) {
                moveMonth(direction);
            }
        });
        applyTheme();
        updateTitle();
    }

    /** Told of the day the user taps (month 1 to 12). */
    public void setDateClick(MonthView.OnDateClickListener listener) {
        monthView.setOnDateClickListener(listener);
    }

    /** The match counts (text) and followed-match marks (flag 1) of the days. */
    public void setCalendarInfos(List<DateInfo> infos) {
        monthView.setCalendarInfos(infos);
    }

    public void setTheme(CalendarTheme theme) {
        monthView.setTheme(theme);
        applyTheme();
    }

    public int getYear() {
        return monthView.getYear();
    }

    public int getMonth() {
        return monthView.getMonth();
    }

    public MonthView getMonthView() {
        return monthView;
    }

    /** Shows the month that many months away (negative: earlier) and asks for its data. */
    public void moveMonth(int months) {
        if (months == 0) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(monthView.getYear(), monthView.getMonth() - 1, 1);
        c.add(Calendar.MONTH, months);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        monthView.setMonth(year, month);
        updateTitle();

        NoticeManager.getInstance().triggerTopic(NoticeTriggerID.CHANGE_MONTH);
        NoticeTrigger load = new NoticeTrigger(NoticeTriggerID.LOAD_CLEANDAR_DATA);
        load.setObject1(year);
        load.setObject2(month);
        NoticeManager.getInstance().dispatchNotice(load);
    }

    private void updateTitle() {
        titleView.setText(getResources().getString(R.string.calendar_title_format,
                monthView.getYear(), monthView.getMonth()));
    }

    private void applyTheme() {
        CalendarTheme theme = monthView.getTheme();
        titleView.setTextColor(theme.getTitleColor());
        prevView.setTextColor(theme.getTitleColor());
        nextView.setTextColor(theme.getTitleColor());
    }
}
