/*
 * Builds a bare Robolectric activity holding a ShortVideoPlayerView and plays clip v9. It then
 * drives the player's video view to a progress point and on to completion, checking the playing
 * state, the current model and params, the bottom seek bar, and the order of the listener's start
 * and end callbacks.
 */
package com.zalnera.androidphone.sport.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.bean.ShareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A short clip plays by id and keeps playing, its own bottom bar follows the progress, and its end is reported. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayTest {

    @Test
    public void aShortClipPlaysFollowsProgressAndReportsItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortVideoPlayerView player = new ShortVideoPlayerView(activity);
        activity.setContentView(player);
        final StringBuilder events = new StringBuilder();
        // The listener records only start and end, as tokens appended to events, so the one string
        // compared at the end checks both that each fired once and that start came first.
        player.setShortPlayListener(new ShortVideoPlayerView.ShortPlayerListener() {
            public void onPlayStarted() { events.append("start;"); }
            public void onPlayCompleted() { events.append("end;"); }
            public void onControllerShown() { }
            public void onExitFullScreen() { }
            public ShareEntity getShareEntity2() { return null; }
        });

        player.play("v9", "clip", false, "");
        // the stop that play asks for first does not end the new play
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals("v9", player.getCurrentVideoModel().videoId);
        assertEquals("live_collection_v9", player.getVideoPlayerParams().o);
        // 30000 of 120000 is a quarter of the clip, so the bar is expected to show 25 on a scale
        // of 100.
        player.videoView.progressTo(30000, 120000);
        SeekBar bar = player.findViewById(R.id.short_player_bottom_seekbar);
        assertEquals(25, bar.getProgress());
        // Completion is expected both to report the end to the listener and to put the bar back to
        // 0.
        player.videoView.complete();
        assertEquals("start;end;", events.toString());
        assertEquals(0, bar.getProgress());
    }
}
