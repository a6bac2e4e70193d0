/*
 * Checks the launch path of a video. VideoNavigator.openVideoPlayer is called with the application
 * context, and the intent it starts is taken from the shadow application. That same intent then
 * builds VideoPlayerDetailActivity, so the model its fragment holds can be read back. The intent
 * must carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
 * non-activity context such as the application.
 */
package com.mivaro.live2.logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.live2.detail.LiveDetailFragment;
import com.zalnera.androidphone.sport.reminder.videoid.VideoNavigator;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening a video: the navigator launches the live room for the section and video, and the room
 * it starts holds that video to play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoRoomLaunchTest {

    @Test
    public void theRoomOpenedForAVideoHoldsThatVideo() {
        Application app = RuntimeEnvironment.getApplication();
        VideoNavigator.openVideoPlayer(app, "s42", "v7");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // setup() drives the activity through create, start and resume, so the detail fragment is
        // attached before getDetailFragment is read.
        VideoPlayerDetailActivity room = Robolectric.buildActivity(VideoPlayerDetailActivity.class, intent).setup().get();
        LiveDetailFragment detail = room.getDetailFragment();
        assertNotNull(detail);
        PlayerVideoModel model = detail.getVideoModel();
        assertEquals("s42", model.sectionId);
        assertEquals("v7", model.videoId);
        assertTrue(model.isLive);
    }
}
