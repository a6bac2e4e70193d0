/*
 * Runs the odds fragments under a plain Application in a bare FragmentActivity against a
 * StandInServer. LiveOddsDataFragment takes a base odds URL and a play id, and is expected to
 * request that URL with type appended. Its rows are checked by binding fresh view holders through
 * oddsRow rather than by reading the list's laid-out children. LiveOddsFragment loads the play
 * list from the base URL into its play strip and hosts the odds list. The tests check that
 * rebinding a reused holder clears earlier text and that replacing the tab removes the odds list
 * fragment.
 */
package com.mivaro.live2.detail;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.logic.activity.OddsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The odds tab of the live room: a play type's bookmaker odds come from the server into the list,
 * and tapping a bookmaker opens its odds history for the match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveOddsDataFragmentTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The first odds row as the list binds it (the list's header, already in place, is skipped). */
    static View oddsRow(RecyclerView list) {
        // Creates and binds a new holder for each position in turn, so the result does not depend
        // on which rows the RecyclerView has laid out. It returns the first bound item view that
        // contains ll_odds_root, or null when the adapter is missing or has no such row.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder;
            try {
                // Per the doc comment, creating a holder for the header throws
                // IllegalStateException because its view already sits in the list, so that
                // position is skipped.
                holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            } catch (IllegalStateException headerAlreadyInTheList) {
                continue;
            }
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView.findViewById(R.id.ll_odds_root);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void oddsRowsComeFromTheServerAndATapOpensTheBookmakersHistory() throws Exception {
        // Keyed with type=1 because the fragment gets the base URL and play id 1; the check on
        // received requests below confirms that the fragment appended that parameter.
        server.answer("odds.example/odds.do?matchId=m1&type=1", "{\"retCode\":\"0\",\"data\":{\"matchId\":\"m1\",\"oddsList\":["
                + "{\"companyId\":\"c7\",\"companyName\":\"Bet7\",\"home\":\"1.90\",\"draw\":\"3.20\",\"guest\":\"4.10\"}]}}");

        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveOddsDataFragment fragment = LiveOddsDataFragment.newInstance("http://odds.example/odds.do?matchId=m1", "1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.general_rv);

        until(() -> oddsRow(list) != null);
        assertTrue(server.received("/odds.example/").get(0).uri.endsWith("/odds.example/odds.do?matchId=m1&type=1"));
        View row = oddsRow(list);
        assertNotNull(row);
        assertEquals("1.90", ((TextView) row.findViewById(R.id.tv_home)).getText().toString());

        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OddsDetailActivity.class.getName(), started.getComponent().getClassName());
        // m1 appears in both the URL and the response's matchId, so this check does not tell which
        // one the intent takes; playId 1 is the play id passed to newInstance.
        assertEquals("m1", started.getStringExtra("matchId"));
        assertEquals("c7", started.getStringExtra("companyId"));
        assertEquals("1", started.getStringExtra("playId"));
    }

    /** A row reused for a bookmaker without a name or odds shows them empty, not the earlier bookmaker's. */
    @Test
    public void aReusedRowShowsAnEntryWithoutNameOrOddsEmpty() throws Exception {
        // The second bookmaker, c8, has a company id and nothing else, so its name and odds fields
        // are absent from the JSON.
        server.answer("odds.example/odds.do?matchId=m1&type=1", "{\"retCode\":\"0\",\"data\":{\"matchId\":\"m1\",\"oddsList\":["
                + "{\"companyId\":\"c7\",\"companyName\":\"Bet7\",\"home\":\"1.90\",\"draw\":\"3.20\",\"guest\":\"4.10\"},{\"companyId\":\"c8\"}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveOddsDataFragment fragment = LiveOddsDataFragment.newInstance("http://odds.example/odds.do?matchId=m1", "1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.general_rv);
        until(() -> oddsRow(list) != null);

        RecyclerView.Adapter adapter = list.getAdapter();
        // For example, with one header row ahead of the two bookmakers, the count is 3, so bet7 is
        // 1 and c8 is 2.
        int bet7 = adapter.getItemCount() - 2; // the two bookmakers come last
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(bet7));
        adapter.bindViewHolder(row, bet7);
        assertEquals("Bet7", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // Binds the c8 entry into the same holder that still shows Bet7, so empty texts here mean
        // that binding clears the fields the entry lacks.
        adapter.bindViewHolder(row, bet7 + 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_home)).getText().toString());
    }

    /** A play chip reused for the play without a name the strip ends with shows no name, not the earlier play's. */
    @Test
    public void aReusedPlayChipShowsAPlayWithoutANameEmpty() throws Exception {
        // This answer, for the base URL without type, carries a play list of one play, Handicap.
        server.answer("odds.example/odds.do?matchId=m1", "{\"retCode\":\"0\",\"data\":{\"playList\":[{\"playId\":\"0\",\"playName\":\"Handicap\"}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveOddsFragment odds = LiveOddsFragment.newInstance("http://odds.example/odds.do?matchId=m1", "s1", "1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, odds).commitNow();
        RecyclerView plays = (RecyclerView) odds.getView().findViewById(R.id.play_recycler_view);
        // The strip has two chips for the one play in the answer, because it ends with an extra
        // play that has no name, at index 1.
        until(() -> plays.getAdapter().getItemCount() == 2);

        RecyclerView.Adapter adapter = plays.getAdapter();
        RecyclerView.ViewHolder chip = adapter.createViewHolder(plays, adapter.getItemViewType(0));
        adapter.bindViewHolder(chip, 0);
        assertEquals("Handicap", ((TextView) chip.itemView.findViewById(R.id.tv_play_name)).getText().toString());
        adapter.bindViewHolder(chip, 1);
        assertEquals("", ((TextView) chip.itemView.findViewById(R.id.tv_play_name)).getText().toString());
    }

    /** The odds tab, closed for another page after its odds showed, takes its play type's list away with it. */
    @Test
    public void oddsTabTakesItsPlayTypeListAwayWhenClosed() throws Exception {
        server.answer("odds.example/odds.do?matchId=m1", "{\"retCode\":\"0\",\"data\":{\"playList\":[{\"playId\":\"0\",\"playName\":\"1X2\"}]}}");
        // The odds answer is keyed with type=0, the id of the only play in the play list.
        server.answer("odds.example/odds.do?matchId=m1&type=0", "{\"retCode\":\"0\",\"data\":{\"matchId\":\"m1\",\"oddsList\":["
                + "{\"companyId\":\"c7\",\"companyName\":\"Bet7\",\"home\":\"1.90\",\"draw\":\"3.20\",\"guest\":\"4.10\"}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveOddsFragment odds = LiveOddsFragment.newInstance("http://odds.example/odds.do?matchId=m1", "s1", "1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, odds).commitNow();
        // Waits until LiveOddsFragment's view holds the odds list and that list has a bound odds
        // row, so the odds list fragment has shown its odds before the tab is closed.
        until(() -> odds.getView().findViewById(R.id.general_rv) != null
                && oddsRow((RecyclerView) odds.getView().findViewById(R.id.general_rv)) != null);

        // Swaps the odds tab for an empty Fragment synchronously; after that, no
        // LiveOddsDataFragment may remain in the activity's fragment manager.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).commitNow();
        for (Fragment left : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(left + " is left in the activity", left instanceof LiveOddsDataFragment);
        }
    }
}
