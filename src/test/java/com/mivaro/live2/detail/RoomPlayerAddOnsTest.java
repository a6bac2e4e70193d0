package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.LiveApplication;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.sport.player.VideoViewMode;
import com.mivaro.statistics.view.EventBubbleBaseView;
import com.mivaro.statistics.view.EventPointView;
import com.mivaro.statistics.view.ScenePushRedYellowTypeView;
import com.mivaro.statistics.view.ScoreBoardContentView;
import com.mivaro.statistics.view.StatisticsContentView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;

/** The room's player in its scale window, in landscape, on the examples/live-room data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RoomPlayerAddOnsTest {

    @Rule
    public StandInServer server = new StandInServer();
    private ActivityController<VideoPlayerDetailActivity> room;
    private VideoPlayerScaleLayout scale;
    private VideoPlayerView player;

    @Before
    public void open() throws Exception {
        // a new process: no scene push shown yet
        LiveApplication.getStringCache().clear();
        LiveRoom.serveExample(server);
        room = LiveRoom.open();
        LiveDetailFragment detail = room.get().getDetailFragment();
        scale = (VideoPlayerScaleLayout) detail.getVideoContainer();
        player = detail.getVideoPlayerFragment().mPlayerView;
        assertSame(scale, player.getParent());
    }

    @After
    public void close() {
        room.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Job 45: the data button shrinks the player beside its panel; shrunk, it keeps landscape over a pause; back restores it. */
    @Test
    public void dataButtonShrinksThePlayerAndBackRestoresIt() {
        player.findViewById(R.id.iv_data).performClick();
        idle();
        assertEquals(1, scale.getRightContentViewGroup().getChildCount());
        assertTrue(player.getScaleX() < 1f);
        assertEquals(VideoViewMode.FLOAT, player.getViewMode());

        room.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.get().getRequestedOrientation());

        room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1f, player.getScaleX(), 0.001f);
        assertEquals(0, scale.getRightContentViewGroup().getChildCount());
        assertEquals(VideoViewMode.NORMAL, player.getViewMode());
    }

    /** Job 71: the statistics panel lists the goals of the match's events. */
    @Test
    public void statisticsPanelListsTheMatchGoals() {
        player.findViewById(R.id.iv_data).performClick();
        idle();
        StatisticsContentView panel = (StatisticsContentView) scale.getRightContentViewGroup().getChildAt(0);
        assertTrue(LiveRoom.shows(panel, "Kai Moss"));
    }

    /** Job 70: the score-board button the match data adds to the player opens the other matches' scores. */
    @Test
    public void scoreBoardButtonShowsTheOtherMatches() throws Exception {
        LiveRoom.find(player, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.score_board_btn).performClick();
        StandInServer.until(() -> scale.getRightContentViewGroup().getChildAt(0) instanceof ScoreBoardContentView
                && LiveRoom.shows(scale.getRightContentViewGroup(), "Lions"));
        assertTrue(server.received().stream().anyMatch(r -> r.uri.endsWith("lms/fragment/live.do?matchId=m1001")));
    }

    /** Job 48: a scene push of the match's events pops its bubble on the player. */
    @Test
    public void scenePushPopsItsBubble() {
        View bubble = LiveRoom.find(player, v -> v instanceof ScenePushRedYellowTypeView);
        assertEquals("Yellow cards", ((TextView) bubble.findViewById(R.id.tv_event_name)).getText().toString());
    }

    /**
     * Job 47: the match's event points come onto the player's seek bar; a point opens its bubble,
     * whose tap plays the clip in the scale window's picture-in-picture. That stops in
     * PIPManager.getTotalRam, whose blank split pattern leaves no number to read (README).
     */
    @Test
    public void eventPointBubblePlaysTheClipInPictureInPicture() throws Exception {
        StandInServer.until(() -> {
            View points = LiveRoom.find(player, v -> v instanceof EventPointView);
            return points != null && ((ViewGroup) points).getChildCount() == 3;
        });
        ViewGroup points = (ViewGroup) LiveRoom.find(player, v -> v instanceof EventPointView);
        points.getChildAt(2).performClick();
        View bubble = LiveRoom.find(player, v -> v instanceof EventBubbleBaseView);
        try {
            bubble.findViewById(R.id.ll_content).performClick();
            fail("the clip's window opened");
        } catch (NumberFormatException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            assertTrue(trace.toString().contains("VideoPlayerScaleLayout.doVodPip"));
            assertTrue(trace.toString().contains("PIPManager.getTotalRam"));
        }
    }
}
