/*
 * Hosts LiveCompetitionFragment for competition "101" in a bare FragmentActivity, with answers
 * served by HallData from a temporary folder. The test checks both the request the fragment makes
 * and a row built from its answer. HallData is created inside the test and stopped in tearDown.
 */
package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.live.HallData;
import com.mivaro.live.R;
import com.mivaro.live.logic.fragment.LiveCompetitionFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The schedule of a league page, placed in a bare activity: LeagueFragment itself colours its
 * schedule/results switch with hidden strings of the code, so it is not built here.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueScheduleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HallData hall;

    @After
    public void tearDown() {
        // hall is assigned only inside the test, so tearDown relies on the test having got that
        // far.
        hall.stop();
    }

    @Test
    public void showsTheMatchesOfItsCompetition() throws Exception {
        hall = new HallData(tmp.getRoot());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveCompetitionFragment schedule = LiveCompetitionFragment.newInstance("101");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, schedule).commitNow();
        // Settled before any assertion, so the request made while the fragment was created has
        // been answered and the list filled.
        hall.settle();

        assertTrue(hall.requests(), hall.requests().contains("/live/category/list.do?competitionId=101"));
        ListView list = schedule.getView().findViewById(R.id.hot_list);
        // Row 1 comes from the adapter as a freshly inflated view (null convertView), so no layout
        // pass is needed to read its guest name.
        assertEquals("Westport Rovers", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.guest_name)).getText().toString());
    }
}
