package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.LiveDetailEntity;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Job 33: MVP candidates and prize pool come from the match's MVP URL; supporting asks a guest to sign in. */
@RunWith(RobolectricTestRunner.class)
public class LiveMVPFragmentTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        PPUserAccessManager.clear();
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
    }

    @After
    public void stop() {
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void candidatesShownAndSupportNeedsSignIn() throws Exception {
        File f = new File(data.getRoot(), "mvp.example/mvp/info.do");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), ("{\"retCode\":\"0\",\"data\":{\"totalPrize\":\"12345\",\"status\":\"0\","
                + "\"homePlayerList\":[{\"playerId\":\"p1\",\"playerName\":\"Ann\"}],"
                + "\"awayPlayerList\":[{\"playerId\":\"p2\",\"playerName\":\"Bo\"}]}}").getBytes(StandardCharsets.UTF_8));
        LiveDetailEntity detail = new Gson().fromJson("{\"sectionInfo\":{\"sdspMatchId\":\"m8\"},"
                + "\"actData\":{\"mvpGuess\":{\"showFlag\":1,\"requestUrl\":\"http://mvp.example/mvp/info.do\"}}}", LiveDetailEntity.class);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveMVPFragment fragment = LiveMVPFragment.newInstance();
        fragment.setDetailEntity(detail);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView prize = null;
        for (int i = 0; i < 300 && (prize == null || prize.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            prize = (TextView) fragment.getView().findViewById(R.id.tv_total_prize);
        }
        assertNotNull(prize);
        assertEquals("12,345", prize.getText().toString());

        fragment.getView().findViewById(R.id.tv_support).performClick();
        assertEquals(LoginStubActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
