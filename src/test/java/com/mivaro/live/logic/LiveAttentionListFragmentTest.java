package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.mivaro.live.HallData;
import com.mivaro.live.logic.fragment.LiveAttentionListFragment;
import com.mivaro.live.logic.presenter.LiveHotListPresenter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A followed team's list of the follow tab (placed in a bare activity), asked for by the team's id. */
@RunWith(RobolectricTestRunner.class)
public class LiveAttentionListFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HallData hall;
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        hall.stop();
    }

    /** The screen recreated (a rotation) asks again for the rows of the same team. */
    @Test
    public void aRecreatedTeamListAsksForTheSameTeam() throws Exception {
        hall = new HallData(tmp.getRoot());
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LiveAttentionListFragment.newInstance("t7", LiveHotListPresenter.FRAGMENT_TYPE_ATTENTION)).commitNow();
        hall.settle();
        assertEquals(hall.requests(), 1, hall.server.received("teamIds=t7").size());

        host.recreate();
        hall.settle();
        assertEquals(hall.requests(), 2, hall.server.received("teamIds=t7").size());
    }
}
