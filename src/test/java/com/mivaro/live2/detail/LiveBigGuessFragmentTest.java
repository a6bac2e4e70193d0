package com.mivaro.live2.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Guess-star challenge: the questions already out show with their options, and a signed-in
 * user's pick is sent to the submit address and shown as answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveBigGuessFragmentTest {
    private static final String STAR = "guessstar-sit.example/guess-web/star/";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
    }

    @After
    public void stop() {
        PPUserAccessManager.clear();
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    private void answer(String path, String body) throws Exception {
        File f = new File(data.getRoot(), STAR + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void openQuestionIsAnswered() throws Exception {
        answer("info.do", "{\"retCode\":\"0\",\"data\":{\"serverTime\":\"1797000000000\",\"total\":3,\"actInfo\":{\"openPrizeFlag\":\"0\"},"
                + "\"subjectList\":[{\"subjectId\":\"q1\",\"content\":\"谁先进球\",\"index\":1,\"option\":["
                + "{\"itemName\":\"主队\",\"itemValue\":\"1\",\"selectNum\":3},"
                + "{\"itemName\":\"客队\",\"itemValue\":\"2\",\"selectNum\":1}]}]}}");
        answer("submit.do", "{\"retCode\":\"0\"}");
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
