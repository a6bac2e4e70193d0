package com.mivaro.live.logic.activity;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.NewVipInfoModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The signed-in user's guesses on a match, as the after-match quiz opens them, in rows under the title bar. */
@RunWith(RobolectricTestRunner.class)
public class ThisMatchRealGuessActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void stop() {
        PPUserAccessManager.clear();
    }

    @Test
    public void theMatchGuessesShowInRows() throws Exception {
        server.answer("sportlive-sit.example/sportlive-web/goldGuess/queryMyMatchGuess.do",
                "{\"retCode\":\"0\",\"data\":{\"guessList\":[{\"title\":\"Reds vs Blues\",\"userAnswer\":\"Reds\",\"status\":\"1\"},"
                + "{\"title\":\"Greens vs Whites\",\"userAnswer\":\"Whites\",\"status\":\"1\"}]}}");
        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThisMatchRealGuessActivity.class).putExtra("matchId", "m3");
        ThisMatchRealGuessActivity activity = Robolectric.buildActivity(ThisMatchRealGuessActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.general_rv);
        // the rows are laid out only where the title bar leaves the list some height
        until(() -> list.getChildCount() >= 2);
        assertEquals("Reds vs Blues", ((TextView) list.getChildAt(0).findViewById(R.id.tv_teams)).getText().toString());
        assertEquals("Greens vs Whites", ((TextView) list.getChildAt(1).findViewById(R.id.tv_teams)).getText().toString());
    }

    /** A second match screen opened over the first leaves the first's paging alone: its next page is its third. */
    @Test
    public void eachMatchScreenPagesItsOwnGuesses() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append("{\"title\":\"Match ").append(i).append("\",\"userAnswer\":\"Home\",\"status\":\"1\"}");
        }
        server.answer("sportlive-sit.example/sportlive-web/goldGuess/queryMyMatchGuess.do", "{\"retCode\":\"0\",\"data\":{\"guessList\":[" + rows + "]}}");
        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());

        RecyclerView first = open("m3");
        until(() -> first.getChildCount() > 0);
        scrollToTheEnd(first, 2);
        open("m4");
        until(() -> server.received("matchId=m4").size() == 1);
        scrollToTheEnd(first, 3);
        String last = server.received("matchId=m3").get(2).uri;
        assertTrue(last, last.contains("pageNo=3"));
    }

    private static RecyclerView open(String matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThisMatchRealGuessActivity.class).putExtra("matchId", matchId);
        return Robolectric.buildActivity(ThisMatchRealGuessActivity.class, intent).setup().get().findViewById(R.id.general_rv);
    }

    /** Scrolls list to its end, which loads its next page, and waits for that page's rows (ten a page). */
    private void scrollToTheEnd(RecyclerView list, int page) throws Exception {
        list.scrollBy(0, 100_000);
        until(() -> list.getAdapter().getItemCount() >= page * 10);
    }
}
