package com.mivaro.live.calendar;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/** The day list of the calendar: reaching its end, XRefreshView calls DateFragment's load-more, which fetches the next page. */
@RunWith(RobolectricTestRunner.class)
public class DateFragmentLoadMoreTest {

    @Rule
    public StandInServer server = new StandInServer();
    private ActivityController<FragmentActivity> host;

    @After
    public void stop() {
        // The fragment listens on the notice bus until it is destroyed.
        host.pause().stop().destroy();
    }

    /** The list.do answer: rows from..to of 14 December 2026, and the next page if any. */
    private void answerPage(int from, int to, String next) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            rows.append(i > from ? "," : "").append("{\"type\":\"2\",\"cataTitle\":\"Studio ").append(i)
                    .append("\",\"sectionInfo\":{\"id\":\"s").append(i)
                    .append("\",\"startTime\":\"2026-12-14 20:00:00\",\"endTime\":\"2026-12-14 21:00:00\"}}");
        }
        String body = "{\"retCode\":\"0\",\"data\":{\"next\":" + (next == null ? "null" : "{\"pageIndex\":\"" + next + "\"}")
                + ",\"list\":{\"20261214\":[" + rows + "]}}}";
        server.answer("sportsapi-sit.example/sportsapi-web/live/calendar/list.do", body);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        answerPage(1, 20, "2");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DateFragment(2, 2026, 12, 14, null, null, "Hot")).commitNow();
        ListView list = activity.findViewById(R.id.date_listview);
        until(() -> list.getAdapter().getCount() == 20);
        assertEquals(1, server.received("/live/calendar/list.do").size());

        answerPage(21, 25, null);
        list.setSelection(19);
        until(() -> list.getAdapter().getCount() == 25);
        assertEquals(2, server.received("/live/calendar/list.do").size());
        assertTrue(server.received("/live/calendar/list.do").get(1).uri, server.received("/live/calendar/list.do").get(1).uri.contains("pageIndex=2"));
    }

    /** Opening a day the answer holds no rows for ends the load (the calendar is freed) with no error reported. */
    @Test
    public void aDayWithoutRowsEndsItsLoadWithoutAnErrorReport() throws Exception {
        server.answer("sportsapi-sit.example/sportsapi-web/live/calendar/list.do", "{\"retCode\":\"0\",\"data\":{\"next\":null,\"list\":{}}}");
        AtomicBoolean clickable = new AtomicBoolean();
        TopicListener calendar = notice -> clickable.compareAndSet(false, notice.getTriggerID() == NoticeTriggerID.SET_CLICKABLE);
        NoticeManager.getInstance().addTopicListener(calendar);
        try {
            host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DateFragment(2, 2026, 12, 14, null, null, "Hot")).commitNow();
            until(clickable::get);
        } finally {
            NoticeManager.getInstance().removeTopicListener(calendar);
        }
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("BusinessStatistic").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
