/*
 * Two tests of NotificationActionReceiver handling a tapped notification. The first posts a
 * notification for a type-5 push through NotificationHelper and fires its content intent. isReady
 * must flip to true at once, while the activity start waits until the clock moves 600 ms. The
 * started intent must target the channel activity with the push's channel id, title and from = 2,
 * and no second start follows. The second sends the receiver an intent built by tap for a push
 * with no title and expects no activity at all.
 */
package com.mivaro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mivaro.push.broadcast.NotificationActionReceiver;
import com.mivaro.push.entity.PushInfo;
import com.mivaro.push.handler.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A tapped push notification: the receiver forgets the notification and opens the push's screen,
 * a live channel push the carousel channel screen with its channel and title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClickTest {

    /**
     * Builds an explicit broadcast to the receiver with the click action and the PushInfo
     * serialized under "INFO", so onReceive can be called directly without posting a notification.
     */
    private static Intent tap(PushInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActionReceiver.class);
        intent.setAction("notification_clicked");
        Bundle bundle = new Bundle();
        bundle.putSerializable("INFO", info);
        intent.putExtras(bundle);
        return intent;
    }

    @Test
    public void channelPushOpensTheChannelScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushInfo info = new PushInfo();
        info.id = "p1";
        info.type = 5;
        info.channelid = "c9";
        info.newsTitle = "CCTV5";
        info.newsBody = "【Goal】Team wins";
        NotificationHelper.showNotification(app, info);
        // Still false after posting, so the true value checked after the tap comes from the
        // receiver.
        assertFalse(NotificationHelper.isReady);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the PendingIntent queues the broadcast, and the idle that follows delivers it to
        // the receiver on the main looper.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap forgets the notification at once; the screen opens 500 ms later, once.
        assertTrue(NotificationHelper.isReady);
        // Nothing has started yet, because the screen start is posted with a delay rather than run
        // during the broadcast.
        assertNull(shadowOf(app).getNextStartedActivity());
        // 600 ms passes the posted delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.mivaro.live.logic.activity.RotationChannelActivity", started.getComponent().getClassName());
        assertEquals("c9", started.getStringExtra("tvId"));
        assertEquals("CCTV5", started.getStringExtra("tv_title"));
        assertEquals(2, started.getIntExtra("from", 0));
        // A second null after taking one start proves the delayed start ran only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void channelPushWithoutTitleOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        PushInfo info = new PushInfo();
        info.id = "p2";
        info.type = 5;
        info.channelid = "c9";
        // channelid is set but newsTitle is left null, so the title is the only thing missing from
        // a push that would otherwise open the channel screen.
        new NotificationActionReceiver().onReceive(app, tap(info));
        // Waiting past the delay makes sure a delayed start would already have shown up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
