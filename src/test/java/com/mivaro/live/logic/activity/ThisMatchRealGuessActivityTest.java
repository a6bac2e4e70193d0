package com.mivaro.live.logic.activity;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;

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
}
