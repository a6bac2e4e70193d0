/*
 * Shows ThisGuessPopWindow over a plain Activity, with a StandInServer that answers the guess
 * query for match m1 one page number at a time. Each test first waits for the popup's
 * auto-refresh, which is the second request for page 1, to finish. It then lays the refresh layout
 * out at a fixed size so the list has rows, scrolls or drags it, and checks which pages are
 * requested and how many items the wrapper adapter holds. A page the test does not answer is a
 * failed load.
 */
package com.mivaro.live.view;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The match-guess popup end to end: its pull-to-refresh layout (CommonPullToRefresh stand-in)
 * refreshes through the popup's handler, the rows are bound through MyGuessAdapter and the
 * baseAdapter stand-in, and reaching the end of the list loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThisGuessPopWindowTest {

    /**
     * This is the query's base path. received(PATH) matches every request whose address contains
     * it, whatever page is asked for.
     */
    private static final String PATH = "sportlive-sit.example/sportlive-web/goldGuess/queryMyMatchGuess.do";

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Answers page pageNo with rows entries, titled t<page>-<row> and answered A<page>-<row>. Only
     * the exact query string with matchId=m1, that pageNo and pageSize=10 gets this answer, so
     * requests for any other page are left unanswered.
     */
    private void page(int pageNo, int rows) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            list.append(i == 0 ? "" : ",").append("{\"title\":\"t").append(pageNo).append('-').append(i)
                    .append("\",\"userAnswer\":\"A").append(pageNo).append('-').append(i).append("\"}");
        }
        server.answer(PATH + "?matchId=m1&pageNo=" + pageNo + "&pageSize=10", "{\"retCode\":\"0\",\"data\":{\"guessList\":[" + list + "]}}");
    }

    /**
     * Measures and lays the view out at exactly 720 by 1200 pixels. This gives the list a height,
     * so it creates child rows that can be read and scrolled.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1200);
    }

    @Test
    public void refreshShowsFirstPageAndEndOfListLoadsTheNext() throws Exception {
        page(1, 10);
        page(2, 3);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ThisGuessPopWindow pop = new ThisGuessPopWindow(activity, "m1");
        pop.showAtBottom();
        final RecyclerView list = (RecyclerView) pop.getContentView().findViewById(R.id.general_rv);

        // The popup's own auto-refresh starts a refresh, whose handler requests page 1 again.
        until(() -> server.received(PATH).size() >= 2 && !pop.refreshLayout.isRefreshing());
        assertTrue(server.received(PATH).get(1).uri.endsWith("pageNo=1&pageSize=10"));
        // A full first page of 10 rows leaves load-more switched on.
        assertTrue(pop.refreshLayout.isLoadMoreEnable());
        // 10 rows and the load-more footer.
        assertEquals(11, pop.wrapperAdapter.getItemCount());
        // Laid out only after page 1 is bound, so child 0 exists and shows the first row's answer
        // after the row's text prefix.
        layout(pop.refreshLayout);
        TextView answer = (TextView) list.getChildAt(0).findViewById(R.id.tv_my_guess);
        assertEquals("我猜：A1-0", answer.getText().toString());

        // Scrolling far past the content reaches the list's end, which starts the load of page 2.
        // The wait also requires loading-more to be over, so the rows are already appended when
        // the count is checked.
        list.scrollBy(0, 100000);
        until(() -> server.received(PATH).size() >= 3 && !pop.refreshLayout.isLoadingMore());
        assertTrue(server.received(PATH).get(2).uri.endsWith("pageNo=2&pageSize=10"));
        // A short page: the 3 rows are appended and there is no more to load, so reaching the end
        // again asks for nothing.
        assertEquals(14, pop.wrapperAdapter.getItemCount());
        // 14 items are 13 rows plus the footer. The layout gives the appended rows views before
        // the list is scrolled to its end again.
        layout(pop.refreshLayout);
        list.scrollBy(0, 100000);
        // No request is expected here, so the looper runs half a second of clock time instead of
        // waiting on a condition. A load started by the scroll would have shown by then, and the
        // count must stay at 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, server.received(PATH).size());
        assertFalse(pop.refreshLayout.isLoadingMore());
    }

    @Test
    public void aFailedPageIsAskedForAgainAtTheNextEndOfTheList() throws Exception {
        page(1, 10); // page 2 is not answered: the server says 404
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ThisGuessPopWindow pop = new ThisGuessPopWindow(activity, "m1");
        pop.showAtBottom();
        final RecyclerView list = (RecyclerView) pop.getContentView().findViewById(R.id.general_rv);
        until(() -> server.received(PATH).size() >= 2 && !pop.refreshLayout.isRefreshing());
        layout(pop.refreshLayout);

        list.scrollBy(0, 100000);
        // Request 2 is page 2, which fails. Waiting for loading-more to end makes sure the failure
        // has been handled before the list is scrolled again.
        until(() -> server.received(PATH).size() >= 3 && !pop.refreshLayout.isLoadingMore());
        // Back up a little and down to the end again: page 2 is asked for again, not page 3.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        until(() -> server.received(PATH).size() >= 4);
        // Request 3 asks for page 2 again, so the failed load did not advance the page to ask for.
        assertTrue(server.received(PATH).get(3).uri.endsWith("pageNo=2&pageSize=10"));
    }

    @Test
    public void pullingTheListDownPastTheHeaderRefreshesAgain() throws Exception {
        page(1, 10);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ThisGuessPopWindow pop = new ThisGuessPopWindow(activity, "m1");
        pop.showAtBottom();
        until(() -> server.received(PATH).size() >= 2 && !pop.refreshLayout.isRefreshing());
        layout(pop.refreshLayout);

        // A 40-pixel drag sends four moves, one every 10 pixels.
        drag(pop.refreshLayout, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("a short pull only springs back", 2, server.received(PATH).size());
        assertFalse(pop.refreshLayout.isRefreshing());

        // A 600-pixel drag sends 60 moves and pulls past the header, so its release starts a
        // refresh, which requests page 1 once more.
        drag(pop.refreshLayout, 600);
        until(() -> server.received(PATH).size() >= 3 && !pop.refreshLayout.isRefreshing());
        assertTrue(server.received(PATH).get(2).uri.endsWith("pageNo=1&pageSize=10"));
    }

    /**
     * Sends one gesture straight down from (100, 100): a down, then a move every 10 pixels up to
     * distance, with the event time rising 1 ms per pixel, then an up 10 ms after the last step. A
     * distance under 10 sends no moves at all.
     */
    private static void drag(View view, int distance) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 10; y <= distance; y += 10) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, 100 + y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + distance + 10, android.view.MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }
}
