package com.mivaro.live.calendar;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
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

import java.io.File;
import java.nio.file.Files;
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

    private static final String LIST = "sportsapi-sit.example/sportsapi-web/live/calendar/list.do";

    /** The list.do answer: rows from..to of 14 December 2026, and the next page if any. */
    private void answerPage(int from, int to, String next) throws Exception {
        server.answer(LIST, page(14, from, to, next));
    }

    /** A list.do body: rows from..to of the given day of December 2026, and the next page if any. */
    private static String page(int day, int from, int to, String next) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            rows.append(i > from ? "," : "").append("{\"type\":\"2\",\"cataTitle\":\"Studio ").append(i)
                    .append("\",\"sectionInfo\":{\"id\":\"s").append(i)
                    .append("\",\"startTime\":\"2026-12-").append(day).append(" 20:00:00\",\"endTime\":\"2026-12-").append(day).append(" 21:00:00\"}}");
        }
        return "{\"retCode\":\"0\",\"data\":{\"next\":" + (next == null ? "null" : "{\"pageIndex\":\"" + next + "\"}")
                + ",\"list\":{\"202612" + day + "\":[" + rows + "]}}}";
    }

    /** The calendar's day list on 14 December 2026, its first page of 20 rows shown. */
    private ListView openTheFourteenth() throws Exception {
        answerPage(1, 20, "2");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DateFragment(2, 2026, 12, 14, null, null, "Hot")).commitNow();
        ListView list = activity.findViewById(R.id.date_listview);
        until(() -> list.getAdapter().getCount() == 20);
        return list;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        ListView list = openTheFourteenth();
        assertEquals(1, server.received("/live/calendar/list.do").size());

        answerPage(21, 25, null);
        list.setSelection(19);
        until(() -> list.getAdapter().getCount() == 25);
        assertEquals(2, server.received("/live/calendar/list.do").size());
        assertTrue(server.received("/live/calendar/list.do").get(1).uri, server.received("/live/calendar/list.do").get(1).uri.contains("pageIndex=2"));
    }

    /** A next page that fails to load is asked for again when the list is scrolled to its end once more. */
    @Test
    public void aFailedNextPageIsAskedForAgainAtTheNextEnd() throws Exception {
        ListView list = openTheFourteenth();
        Files.delete(new File(server.folder(), LIST).toPath()); // page 2 is not answered: the server says 404

        list.setSelection(19);
        until(() -> !ShadowLog.getLogsForTag("BusinessStatistic").isEmpty()); // the failure is handled
        list.setSelection(19);
        until(() -> server.received("pageIndex=2&startDate=20261214").size() >= 2);
    }

    /** A date clicked while the day before's next page loads pages on its own: scrolled to its end, it asks for its page 2. */
    @Test
    public void aDateClickedDuringALoadMorePagesOnItsOwn() throws Exception {
        ListView list = openTheFourteenth();
        server.answer(LIST + "?pageIndex=2&startDate=20261214", page(14, 21, 25, null));
        server.answer(LIST + "?pageIndex=1&startDate=20261215", page(15, 1, 20, "2"));

        list.setSelection(19);
        Screen.laidOut(list.getRootView()); // the end shows: the 14th's page 2 is asked for
        // not until: the main looper must not run, so the answer waits in its queue
        for (long end = System.currentTimeMillis() + 20_000; server.received("pageIndex=2&startDate=20261214").isEmpty()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        Thread.sleep(500); // the answer is back and queued
        NoticeTrigger click = new NoticeTrigger(); // the 15th clicked, as DateAcitvity sends it
        click.setObject1(2026);
        click.setObject2(12);
        click.setObject3(15);
        click.setObject4(2);
        click.setTriggerID(NoticeTriggerID.CLICK_DATE_DATA);
        NoticeManager.getInstance().dispatchNotice(click);
        until(() -> list.getAdapter().getCount() == 20 && ((LiveListResultEntity.LiveListEntity) list.getAdapter().getItem(0)).sectionInfo.startTime.startsWith("2026-12-15"));

        list.setSelection(19);
        until(() -> !server.received("pageIndex=2&startDate=20261215").isEmpty());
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
