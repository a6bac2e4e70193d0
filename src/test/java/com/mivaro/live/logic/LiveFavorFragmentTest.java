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
 * Job 17: the favourite list (no host screen in the tree, so placed in a bare activity) for a signed-in user. Its example
 * rows are programmes: a two-team row's name colours are hidden strings of the code.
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
        PPUserAccessManager.login("fan", "tok", null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFavorFragment favor = new LiveFavorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favor).commitNow();
        hall.settle();

        assertTrue(hall.requests(), hall.requests().contains("/live/customized/list.do?"));
        ListView list = favor.getView().findViewById(R.id.hot_list);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(titles.toString(), "Matchday Studio", titles.get(0));
        assertTrue(titles.toString(), titles.indexOf("Transfer Talk") > 0);
    }
}
