package com.mivaro.live2.detail;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Guess-star challenge: the questions already out show with their options, and a signed-in
 * user's pick is sent to the submit address and shown as answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveBigGuessFragmentTest {
    private static final String STAR = "guessstar-sit.example/guess-web/star/";

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
    }

    @After
    public void stop() {
        PPUserAccessManager.clear();
    }

    @Test
    public void openQuestionIsAnswered() throws Exception {
        server.answer(STAR + "info.do", "{\"retCode\":\"0\",\"data\":{\"serverTime\":\"1797000000000\",\"total\":3,\"actInfo\":{\"openPrizeFlag\":\"0\"},"
                + "\"subjectList\":[{\"subjectId\":\"q1\",\"content\":\"谁先进球\",\"index\":1,\"option\":["
                + "{\"itemName\":\"主队\",\"itemValue\":\"1\",\"selectNum\":3},"
                + "{\"itemName\":\"客队\",\"itemValue\":\"2\",\"selectNum\":1}]}]}}");
        server.answer(STAR + "submit.do", "{\"retCode\":\"0\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveBigGuessFragment fragment = LiveBigGuessFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("sectionId", "s1");
        args.putString(LiveBigGuessFragment.LIVE_STATE_KEY, "1");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        until(() -> activity.findViewById(R.id.guess_subject_option_one) != null);
        TextView home = (TextView) activity.findViewById(R.id.guess_subject_option_one);
        assertTrue(home.getText().toString(), home.getText().toString().startsWith("主队"));
        home.performClick();

        until(() -> {
            for (StubServer.Received r : server.received()) {
                if (r.uri.contains("/star/submit.do")) {
                    return r.body.contains("q1") && r.body.contains("\"optionValue\":\"1\"");
                }
            }
            return false;
        });
        until(() -> {
            View state = activity.findViewById(R.id.guess_subject_state);
            return state != null && "已作答".contentEquals(((TextView) state).getText());
        });
    }
}
