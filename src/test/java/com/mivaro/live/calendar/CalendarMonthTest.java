/*
 * Checks MonthView's Sunday-first grid arithmetic and two behaviours of ADCircleCalendarView. A
 * tap on a laid-out calendar reports year, month counted from 1 and day, and selects that day.
 * Paging forward from December posts a month-change notice and then a load notice for January of
 * the next year. A topic listener collects the notices in order and is removed after each test.
 */
package com.mivaro.live.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.live.calendar.component.MonthView;
import com.mivaro.live.calendar.views.ADCircleCalendarView;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The month grid DateAcitvity's calendar rests on: day cells, the reported day, month paging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarMonthTest {

    /**
     * Collects every notice posted while the listener is registered, in posting order.
     */
    private final List<NoticeTrigger> notices = new ArrayList<>();
    private final TopicListener listener = notices::add;

    @After
    public void tearDown() {
        NoticeManager.getInstance().removeTopicListener(listener);
    }

    @Test
    public void monthGridStartsOnSundayAndSpansItsWeeks() {
        // 1 Feb 2026 is a Sunday, 1 Aug 2026 a Saturday
        assertEquals(0, MonthView.firstDayOffset(2026, 2));
        // February 2026 has 28 days starting in column 0, so it fills exactly 4 rows.
        assertEquals(4, MonthView.rowCount(2026, 2));
        assertEquals(6, MonthView.firstDayOffset(2026, 8));
        // August 2026 has offset 6 plus 31 days, which makes 37 cells and so needs 6 rows of 7.
        assertEquals(6, MonthView.rowCount(2026, 8));
        // Cells count from 0, so cell 5 lies before the 1st and gives 0, and cell 6 is the 1st.
        assertEquals(0, MonthView.dayAt(2026, 8, 5));
        assertEquals(1, MonthView.dayAt(2026, 8, 6));
        // Cell 36 is 6 + 31 - 1, the 31st, and cell 37 is past the month's end and gives 0.
        assertEquals(31, MonthView.dayAt(2026, 8, 36));
        assertEquals(0, MonthView.dayAt(2026, 8, 37));
        // 2028 is a leap year, so February has 29 days.
        assertEquals(29, MonthView.daysInMonth(2028, 2));
    }

    @Test
    public void tapOnADayReportsItWithMonthFromOne() {
        ADCircleCalendarView calendar = new ADCircleCalendarView(RuntimeEnvironment.getApplication());
        MonthView month = calendar.getMonthView();
        // The month is given counting from 1, so 8 is August.
        month.setMonth(2026, 8);
        // A width of 700 gives 100 pixels per column, and the height is left to the view to
        // choose.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
        final int[] clicked = new int[3];
        // The callback receives year, month and day, and the test stores them for the check after
        // the tap.
        calendar.setDateClick((y, m, d) -> {
            clicked[0] = y;
            clicked[1] = m;
            clicked[2] = d;
        });

        // second row, second column (cell 8): Monday 3 August
        float x = 700 / 7f * 1.5f;
        float y = 0;
        // The row height isn't known here, so y is walked down one pixel at a time until it lands
        // in cell 8.
        while (month.cellAt(x, y) != 8) {
            y++;
        }
        // Five more pixels keep the tap clear of the row's top edge.
        y += 5;
        // Cell 8 is 6 + 3 - 1, which is the 3rd.
        assertEquals(3, MonthView.dayAt(2026, 8, month.cellAt(x, y)));
        tap(month, x, y);

        // The month arrives as 8, not as the 0-based 7 that java.util.Calendar uses.
        assertArrayEquals(new int[]{2026, 8, 3}, clicked);
        assertEquals(3, month.getSelectedDay());
    }

    @Test
    public void pagingPastDecemberAsksForJanuaryOfNextYear() {
        ADCircleCalendarView calendar = new ADCircleCalendarView(RuntimeEnvironment.getApplication());
        calendar.getMonthView().setMonth(2026, 12);
        // The listener is added after setMonth, so only the notices from paging are caught.
        NoticeManager.getInstance().addTopicListener(listener);

        // One step forward from December 2026.
        calendar.moveMonth(1);

        assertEquals(2, notices.size());
        assertEquals(NoticeTriggerID.CHANGE_MONTH, notices.get(0).getTriggerID());
        NoticeTrigger load = notices.get(1);
        assertEquals(NoticeTriggerID.LOAD_CLEANDAR_DATA, load.getTriggerID());
        // The year rolls over to 2027 and the month wraps to 1.
        assertEquals(2027, (int) load.getObject1());
        assertEquals(1, (int) load.getObject2());
    }

    /**
     * Down and up at the same point 50 ms apart, dispatched straight to the view, and both events
     * are recycled afterwards.
     */
    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        MotionEvent d = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent u = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(d);
        view.dispatchTouchEvent(u);
        d.recycle();
        u.recycle();
    }
}
