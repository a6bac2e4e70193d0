/*
 * Opens LiveMySupportActivity with match id "m1" through Robolectric and settles the main looper
 * for 1.5 s, letting the refresh it starts by itself request the vote list and apply the answer.
 * The first test answers orderList.do with two players and checks for one request carrying the
 * match id and two adapter items. It also checks that the refresh ended and that the first bound
 * row shows the first player's name. The second leaves the endpoint unanswered, the case the test
 * treats as a failed request, and expects one request, an empty list and the refresh ended.
 */
package com.mivaro.sports.modulepublic.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.logic.activity.LiveMySupportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * The list activity base through a screen of the tree (the players the user voted for): it pulls
 * down by itself when opened, the answer's rows reach the list and the refresh ends; a failed
 * request only ends the refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Each round advances fake time by 20 ms and sleeps 20 ms of real time, so delayed posts and
     * answers from the HTTP thread both get their turn; millis / 20 sets the rounds.
     */
    private void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private LiveMySupportActivity open() throws InterruptedException {
        // The activity takes the match id from the "matchid" extra, and the request is expected to
        // carry it as matchId.
        Intent intent = new Intent().putExtra("matchid", "m1");
        LiveMySupportActivity activity = Robolectric.buildActivity(LiveMySupportActivity.class, intent)
                .setup().get();
        // 1500 ms is 75 settle rounds, covering the automatic pull-down, the request and the
        // answer being applied.
        settle(1500);
        return activity;
    }

    @Test
    public void openingPullsDownAndTheAnswerFillsTheList() throws Exception {
        server.answer("mvp-sit.example/mvp/guess/match/orderList.do", "{\"retCode\":\"0\",\"data\":{\"playerList\":["
                + "{\"playerName\":\"Li\",\"voteFormat\":\"12\"},{\"playerName\":\"Wang\",\"voteFormat\":\"3\"}]}}");
        LiveMySupportActivity activity = open();

        // Exactly one request shows that opening pulls down once and nothing repeats it during
        // settling.
        assertEquals(1, server.received("orderList.do").size());
        assertTrue(server.received("orderList.do").get(0).uri.contains("matchId=m1"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.general_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        PtrClassicFrameLayout pull = (PtrClassicFrameLayout) activity.findViewById(R.id.pull_lo);
        assertFalse("refresh ended", pull.isRefreshing());
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows are created and bound by hand with position 0's view type, since no layout pass has
        // run on the list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Li", ((TextView) row.itemView.findViewById(R.id.tv_player_name)).getText().toString());
    }

    @Test
    public void failedRequestOnlyEndsTheRefresh() throws Exception {
        LiveMySupportActivity activity = open();

        assertEquals(1, server.received("orderList.do").size());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.general_rv);
        // No rows are added when the request fails, and the refresh still ends, as the next
        // assertion checks.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(((PtrClassicFrameLayout) activity.findViewById(R.id.pull_lo)).isRefreshing());
    }
}
