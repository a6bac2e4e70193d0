package com.mivaro.live2.logic.chatroom;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mivaro.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The events poll goes on after a failed answer, once per interval, and ends when stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveEventPollerTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void aFailedPollIsAskedAgainAndStopEndsThePoll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveEventPoller poller = new LiveEventPoller(app, "m1", "s1", false, new FrameLayout(app));
        poller.start();
        until(() -> server.received().size() == 1); // no answer stands: 404
        assertTrue(server.received().get(0).uri, server.received().get(0).uri.contains("/common/queryEvent.do?matchId=m1&sectionid=s1"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LiveEventPoller.POLL_INTERVAL_MS));
        until(() -> server.received().size() == 2);

        poller.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * LiveEventPoller.POLL_INTERVAL_MS));
        Thread.sleep(200);
        assertEquals(2, server.received().size());
    }
}
