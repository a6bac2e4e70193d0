/*
 * Runs DateAcitvity against HallData's local server, which answers from the example files with
 * their fixed days moved to today and the days after. Each test sets up the activity and runs the
 * main looper until requests stop coming. It then reads the month view's day counts, the list
 * adapter and the requests sent. One test taps another day of the month. One rewrites the list
 * answer with a single finished match. One serves two pages and scrolls to the end of each. The
 * activity is destroyed before the server is stopped.
 */
package com.mivaro.live.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.live.HallData;
import com.mivaro.live.R;
import com.mivaro.live.calendar.component.MonthView;
import com.mivaro.live.calendar.views.ADCircleCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The calendar from a date header, with the day counts and the list of the picked day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateAcitvityTest {

    /**
     * Holds the copied example answers that the server reads from.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HallData hall;
    private ActivityController<DateAcitvity> screen;

    @Before
    public void setUp() throws Exception {
        // The server starts before any activity, so the server setting is in place by the time the
        // activity sends its first request.
        hall = new HallData(tmp.getRoot());
    }

    @After
    public void tearDown() {
        screen.destroy(); // its calendar page stops listening to notices
        hall.stop();
    }

    @Test
    public void showsMonthCountsAndTheMatchesOfTheDayPicked() throws Exception {
        // The hot page with an empty competition id.
        Intent intent = new Intent().putExtra("type", 0).putExtra("competitionId", "").putExtra("pageStr", "hot");
        screen = Robolectric.buildActivity(DateAcitvity.class, intent).setup();
        DateAcitvity activity = screen.get();
        // Stops once five looper rounds in a row bring no new request, or after 100 rounds.
        hall.settle();

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to match MonthView.
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
        ADCircleCalendarView calendar = activity.findViewById(R.id.calendar_view);
        MonthView month = calendar.getMonthView();
        // Today's cell shows the example's count of 3, after the matchNum request was sent.
        assertEquals("3", month.getDateInfo(y, m, d).text);
        assertTrue(hall.requests().contains("/live/calendar/matchNum.do?"));

        ListView list = activity.findViewById(R.id.date_listview);
        // Two rows for today: a match first, then a programme.
        assertEquals(2, list.getAdapter().getCount());
        View match = list.getAdapter().getView(0, null, list);
        assertEquals("Northbridge FC", ((TextView) match.findViewById(R.id.calendar_item_home)).getText().toString());
        assertEquals("Eastvale United", ((TextView) match.findViewById(R.id.calendar_item_guest)).getText().toString());
        View programme = list.getAdapter().getView(1, null, list);
        assertEquals("Late Night Highlights", ((TextView) programme.findViewById(R.id.calendar_item_section)).getText().toString());
        // The list request carries today as yyyyMMdd. Passing the requests as the failure message
        // shows what was actually sent.
        assertTrue(hall.requests(), hall.requests().contains("startDate=" + HallData.today("yyyyMMdd")));

        // another day of the month: its list is asked for, and a day the server has no rows for stays empty
        int other = d == 1 ? 2 : 1;
        // The calendar is laid out at a width of 700, so each column is 100 pixels wide and taps
        // land in known columns.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
        // The 1st sits at the month's offset, so the cell of day n is offset + n - 1, and its
        // column is cell % 7.
        int cell = MonthView.firstDayOffset(y, m) + other - 1;
        // The centre of the column; for example, cell 10 gives x = 100 × (3 + 0.5) = 350.
        float x = 700 / 7f * (cell % 7 + 0.5f);
        float top = 0;
        // Walks down one pixel at a time until the point lands in that cell's row, as in
        // CalendarMonthTest.
        while (month.cellAt(x, top) != cell) {
            top++;
        }
        tap(month, x, top + 5);
        hall.settle();
        // The same zero-padded yyyyMMdd key that the list request carries.
        String key = String.format("%04d%02d%02d", y, m, other);
        assertTrue(hall.requests(), hall.requests().contains("startDate=" + key));
        // The server has no rows for the other day, so the list empties rather than keeping
        // today's rows.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A finished match listed without its section (so no end time) shows as ended, not live. */
    @Test
    public void aFinishedMatchWithoutItsSectionShowsAsEnded() throws Exception {
        // Rewrites the example's list answer with one match of status 2 that started yesterday at
        // 19:30 and has no sectionInfo.
        hall.put("sportsapi-sit.example/sportsapi-web/live/calendar/list.do", "{\"retCode\":\"0\",\"data\":{\"next\":null,\"list\":{\""
                + HallData.today("yyyyMMdd") + "\":[{\"type\":\"1\",\"matchInfo\":{\"matchId\":\"m1\",\"status\":\"2\",\"matchDatetime\":\""
                + HallData.day(-1, "yyyy-MM-dd") + " 19:30:00\",\"homeTeam\":{\"title\":\"A\"},\"guestTeam\":{\"title\":\"B\"}}}]}}}");
        screen = Robolectric.buildActivity(DateAcitvity.class, new Intent()).setup();
        hall.settle();
        ListView list = screen.get().findViewById(R.id.date_listview);
        assertEquals(1, list.getAdapter().getCount());
        TextView status = list.getAdapter().getView(0, null, list).findViewById(R.id.calendar_item_status);
        // The expected text is read from the app's resources, so the check follows the string
        // resource rather than a fixed literal.
        assertEquals(list.getContext().getString(R.string.calendar_status_ended), status.getText().toString());
    }

    @Test
    public void loadsTheNextPageAtTheEndUntilTheServerSendsNoNextPage() throws Exception {
        String key = HallData.today("yyyyMMdd");
        String base = "sportsapi-sit.example/sportsapi-web/live/calendar/list.do?pageIndex=";
        // Page 1 holds 15 rows, p1 to p15, with next page "2". Page 2 holds rows p16 to p18 with a
        // null next page.
        hall.put(base + "1&startDate=" + key, page(key, 1, 15, "\"2\""));
        hall.put(base + "2&startDate=" + key, page(key, 16, 3, "null"));
        screen = Robolectric.buildActivity(DateAcitvity.class, new Intent()).setup();
        DateAcitvity activity = screen.get();
        hall.settle();
        ListView list = activity.findViewById(R.id.date_listview);
        // Only the first page is shown before any scrolling.
        assertEquals(15, list.getAdapter().getCount());

        // Two rounds: the first reaches row 15 and loads page 2, and the second reaches the new
        // end, where the null next page must stop any further load.
        for (int round = 0; round < 2; round++) {
            list.setSelection(list.getAdapter().getCount() - 1);
            hall.settle();
        }
        // 15 rows plus 3 rows.
        assertEquals(18, list.getAdapter().getCount());
        // The last row, index 17, is numbered 18.
        assertEquals("Studio 18", ((TextView) list.getAdapter().getView(17, null, list).findViewById(R.id.calendar_item_section)).getText().toString());
        assertTrue(hall.requests().contains("pageIndex=2&"));
        // After the null next page, neither a third page nor a page -1 is asked for.
        assertTrue(hall.requests(), !hall.requests().contains("pageIndex=3&") && !hall.requests().contains("pageIndex=-1&"));
    }

    /** A page of programme rows numbered from first, with the given next page ("null" for none). */
    private static String page(String key, int first, int count, String next) {
        // Numbers the rows from first to first + count - 1; for example, page(key, 16, 3, "null")
        // gives p16, p17 and p18.
        StringBuilder rows = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            // A comma goes before every row except the first.
            rows.append(i == first ? "" : ",").append("{\"sectionInfo\":{\"id\":\"p").append(i)
                    .append("\",\"title\":\"Studio ").append(i).append("\"}}");
        }
        // next is pasted in as raw JSON, so "\"2\"" becomes a JSON string and "null" a JSON null.
        return "{\"retCode\":\"0\",\"data\":{\"next\":{\"pageIndex\":" + next + "},\"list\":{\"" + key + "\":[" + rows + "]}}}";
    }

    /**
     * The same down-then-up tap as in CalendarMonthTest, but the events are not recycled here.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
