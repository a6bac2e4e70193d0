package com.mivaro.live2.logic.chatroom;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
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
        until(() -> polls() == 1); // no answer stands: 404

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LiveEventPoller.POLL_INTERVAL_MS));
        until(() -> polls() == 2);

        poller.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * LiveEventPoller.POLL_INTERVAL_MS));
        Thread.sleep(200);
        assertEquals(2, polls());
    }

    /** This poller's requests (a room left open by an earlier test may still poll). */
    private long polls() {
        return server.received("/common/queryEvent.do?matchId=m1&sectionid=s1").size();
    }
}
