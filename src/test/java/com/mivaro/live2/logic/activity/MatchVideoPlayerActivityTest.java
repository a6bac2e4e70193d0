/*
 * Robolectric tests of MatchVideoPlayerActivity opened on a play list stored in
 * MatchVideoDataCache under a cache id. The start video is passed as the serializable "videoModel"
 * extra. The first test builds the intent itself and checks that the list is laid out and that the
 * first row's container holds the playing player. It then taps 全屏, delivers the landscape
 * configuration change by hand, and uses the controls' back to return the player to its row. The
 * second test builds its intent through MatchVideoPlayerActivity.start and checks that the
 * player's own back finishes the screen.
 */
package com.mivaro.live2.logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.mivaro.Screen;
import com.mivaro.live.R;
import com.mivaro.live2.detail.LiveRoom;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.live2.logic.chatroom.MatchVideoDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The highlights screen opens on the cached videos of the match list and plays the row on screen, full screen on 全屏. */
@RunWith(RobolectricTestRunner.class)
public class MatchVideoPlayerActivityTest {

    @Test
    public void theScreenOpensOnTheCachedList() throws Exception {
        // Gson parses the JSON into the same result type the cache stores, with two entries for
        // sections s1 and s2.
        MatchVideoPlayListResult list = new Gson().fromJson("{\"retCode\":\"0\",\"data\":{\"list\":["
                + "{\"sectionId\":\"s1\",\"video\":{\"channel_id\":\"ch1\",\"title\":\"Goals 1\"}},"
                + "{\"sectionId\":\"s2\",\"video\":{\"channel_id\":\"ch2\",\"title\":\"Goals 2\"}}]}}", MatchVideoPlayListResult.class);
        // The activity finds the list through this "c1" id; the bundle carries only the id and the
        // entry to start on.
        MatchVideoDataCache.getInstance().putPlayList("c1", list);
        Bundle bundle = new Bundle();
        bundle.putString("cacheId", "c1");
        bundle.putSerializable("videoModel", list.data.list.get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchVideoPlayerActivity.class).putExtras(bundle);

        // The controller is kept because the test later calls configurationChange on it.
        ActivityController<MatchVideoPlayerActivity> screenTurns = Robolectric.buildActivity(MatchVideoPlayerActivity.class, intent).setup();
        MatchVideoPlayerActivity activity = screenTurns.get();
        // Idling 500 ms lets layout run and lets the player attach and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        RecyclerView rv = activity.findViewById(R.id.intellect_player_recycler_view);

        // the two videos and the load-more footer, under the back button
        assertEquals(3, rv.getLayoutManager().getItemCount());
        assertTrue(rv.getHeight() > activity.findViewById(R.id.intellect_player_back).getHeight());
        // the first row, on screen, plays in its top area
        View firstRow = rv.getLayoutManager().findViewByPosition(0);
        // Comparing the parent by identity shows which container the player is attached to.
        assertSame(firstRow.findViewById(R.id.intellect_player_video_container), activity.getPlayer().getParent());
        assertTrue(activity.getPlayer().isPlaying());

        // 全屏 on its controls asks for landscape, where the player takes the whole screen; the controls' 返回 puts it back
        View screen = activity.getWindow().getDecorView();
        Screen.forgetTaps();
        Screen.tap(screen, activity.getPlayer());
        Screen.tap(screen, LiveRoom.findText(activity.getPlayer(), "全屏"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Robolectric does not turn the screen when landscape is requested, so the test switches
        // the qualifiers and delivers the configuration change itself, then idles 100 ms.
        RuntimeEnvironment.setQualifiers("+land");
        screenTurns.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // In landscape the player is moved out of the row and into the activity's content view.
        assertSame(activity.findViewById(android.R.id.content), activity.getPlayer().getParent());
        Screen.tap(screen, activity.getPlayer().findViewById(R.id.iv_back));
        // firstRow was captured before the turn, so this also shows the row view survived the
        // configuration change and took the player back.
        assertSame(firstRow.findViewById(R.id.intellect_player_video_container), activity.getPlayer().getParent());
        // This back only leaves full screen, restoring portrait without finishing the activity,
        // unlike the back in the second test.
        assertTrue(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && !activity.isFinishing());
    }

    /** A single video, as the review list starts the screen on it: the footer's load-more fills the start row, which plays. */
    @Test
    public void aSingleVideoPlays() {
        MatchVideoPlayListResult list = new Gson().fromJson("{\"retCode\":\"0\",\"data\":{\"list\":["
                + "{\"sectionId\":\"s1\",\"video\":{\"channel_id\":\"ch1\",\"title\":\"Goals 1\"}}]}}", MatchVideoPlayListResult.class);
        MatchVideoDataCache.getInstance().putPlayList("c2", list);
        Bundle bundle = new Bundle();
        bundle.putString("cacheId", "c2");
        bundle.putSerializable("videoModel", list.data.list.get(0));
        // A plain Activity is the caller of start, and getNextStartedActivity returns the Intent
        // that start built, so the screen is opened with whatever extras start puts on it.
        Activity reviews = Robolectric.buildActivity(Activity.class).setup().get();
        MatchVideoPlayerActivity.start(reviews, bundle);
        MatchVideoPlayerActivity activity = Robolectric.buildActivity(MatchVideoPlayerActivity.class, shadowOf(reviews).getNextStartedActivity()).setup().get();
        // Idles a full second, twice the first test's wait, so the footer's load-more can fill the
        // start row before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView rv = activity.findViewById(R.id.intellect_player_recycler_view);
        View row = rv.getLayoutManager().findViewByPosition(0);
        assertSame(row.findViewById(R.id.intellect_player_video_container), activity.getPlayer().getParent());
        assertTrue(activity.getPlayer().isPlaying());

        // the player's own back, on its controls, leaves the screen
        activity.getPlayer().performClick();
        activity.getPlayer().findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
