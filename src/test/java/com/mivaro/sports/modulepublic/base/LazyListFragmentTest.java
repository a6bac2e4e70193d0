/*
 * Tests the lazy list base through ThisMatchRealGuessFragment for match "m1", with the server rule
 * answering the orders endpoint. addHidden creates the fragment with its visible hint off and
 * commits it at once, so the view exists while the page counts as not shown. settle runs the main
 * looper in 20 ms steps with real sleeps, so answers from the HTTP thread can land. requests
 * counts the recorded order queries. With it, the first test proves that nothing loads while
 * hidden, exactly one load follows the first show, and hiding then showing again adds none. The
 * second test feeds a non-zero retCode and looks for the no-data view among the pull layout's
 * children.
 */
package com.mivaro.sports.modulepublic.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.logic.fragment.ThisMatchRealGuessFragment;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * The lazy list base through a screen of the tree (the real-guess list of a match): its first load
 * waits until the page is shown and runs once; the answer reaches the list, an empty answer the
 * no-data view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazyListFragmentTest {

    /**
     * Host and path of the orders endpoint; each test appends the match query when registering its
     * answer.
     */
    private static final String PATH = "sportlive-sit.example/sportlive-web/realGuess/queryMatchOrders.do";

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Counts every recorded request whose uri names queryMatchOrders.do, so a load is counted
     * whatever its parameters.
     */
    private int requests() {
        int n = 0;
        for (StubServer.Received r : server.received()) {
            if (r.uri.contains("queryMatchOrders.do")) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper (and its delayed posts) for a while, letting the HTTP thread answer. */
    private void settle(int millis) throws InterruptedException {
        // millis / 20 rounds, each advancing fake time 20 ms and sleeping 20 ms of real time. For
        // example, 1500 gives 75 rounds, and a remainder under 20 is dropped.
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private Fragment addHidden(FragmentActivity activity) {
        Fragment fragment = ThisMatchRealGuessFragment.newInstance("m1");
        // The hint is set before the fragment is added, so its first lifecycle pass already sees
        // the page as hidden.
        fragment.setUserVisibleHint(false);
        // commitNow runs the transaction synchronously, so getView is available as soon as this
        // returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void firstLoadWaitsUntilShownAndRunsOnce() throws Exception {
        // The answer is keyed on the query "?matchId=m1", so it is matched only when the request
        // carries the fragment's match id.
        server.answer(PATH + "?matchId=m1",
                "{\"retCode\":\"0\",\"data\":{\"orders\":[{\"questionContent\":\"A vs B\",\"betGold\":\"100\"}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = addHidden(activity);
        settle(600);
        assertNotNull(fragment.getView());
        // The view exists, yet no query went out during 600 ms of settling, so creating the view
        // alone does not start the load.
        assertEquals("no load while the page is not shown", 0, requests());

        fragment.setUserVisibleHint(true);
        settle(1500);
        assertEquals(1, requests());

        // Hiding then showing again replays the visibility change that started the first load.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        settle(600);
        assertEquals("shown again: no second first-load", 1, requests());

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.general_rv);
        // The answer holds one order, so the adapter must hold one item.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyAnswerShowsTheNoDataViewInPlaceOfTheList() throws Exception {
        // retCode "7" without data is the empty answer this test expects to end in the no-data
        // view.
        server.answer(PATH + "?matchId=m1", "{\"retCode\":\"7\",\"retMsg\":\"none\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = addHidden(activity);
        fragment.setUserVisibleHint(true);
        settle(1500);
        assertEquals(1, requests());

        ViewGroup pull = (ViewGroup) fragment.getView().findViewById(R.id.pull_lo);
        View list = fragment.getView().findViewById(R.id.general_rv);
        NoDataView noData = null;
        // Scans the pull layout's direct children for a NoDataView, keeping the last one found.
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof NoDataView) {
                noData = (NoDataView) pull.getChildAt(i);
            }
        }
        assertNotNull("no-data view shown", noData);
        assertSame(NoDataView.NoDataType.TYPE_NO_DATA, noData.getNoDataType());
        // findViewById returning null means general_rv is no longer anywhere in the fragment's
        // view while the no-data view stands in its place.
        assertNull("list taken out while empty", list);
        // The no-data view must show some message, not an empty text.
        assertTrue(noData.getNoDataTv().getText().length() > 0);
    }
}
