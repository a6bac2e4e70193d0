/*
 * Signs a user in, hosts LiveFavorFragment in a bare activity with answers served by HallData, and
 * checks that the customised list is requested. It then reads the rows in order and expects a date
 * header before each programme. tearDown clears the sign-in and stops HallData.
 */
package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.live.HallData;
import com.mivaro.live.R;
import com.mivaro.live.logic.fragment.LiveFavorFragment;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The favourite list (no host screen in the tree, so placed in a bare activity) for a signed-in user: its programmes
 * under their date headers. Its example rows are programmes: a two-team row's name colours are hidden strings of the code.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFavorFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HallData hall;

    @After
    public void tearDown() {
        PPUserAccessManager.clear();
        hall.stop();
    }

    @Test
    public void showsTheCustomisedMatchesOfTheSignedInUser() throws Exception {
        hall = new HallData(tmp.getRoot());
        // Signed in before the fragment is added; a null VIP list is passed here.
        PPUserAccessManager.login("fan", "tok", null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFavorFragment favor = new LiveFavorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favor).commitNow();
        hall.settle();

        // Only the path and the start of the query are matched, so the query's parameters may
        // vary.
        assertTrue(hall.requests(), hall.requests().contains("/live/customized/list.do?"));
        ListView list = favor.getView().findViewById(R.id.hot_list);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // Header rows have item_date and programme rows have title; the row's own views decide
            // which is read, so one list of strings records the order of both kinds.
            TextView text = row.findViewById(row.findViewById(R.id.item_date) != null ? R.id.item_date : R.id.title);
            titles.add(text.getText().toString());
        }
        // Expected order: today's header, Matchday Studio, tomorrow's header, Transfer Talk.
        // Headers are matched by prefix only, since a date follows the word.
        assertTrue(titles.toString(), titles.get(0).startsWith("今天 ") && titles.get(1).equals("Matchday Studio"));
        assertTrue(titles.toString(), titles.get(2).startsWith("明天 ") && titles.get(3).equals("Transfer Talk"));
    }
}
