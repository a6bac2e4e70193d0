package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.LiveApplication;
import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.sport.player.VideoViewMode;
import com.mivaro.statistics.view.EventBubbleBaseView;
import com.mivaro.statistics.view.EventPointView;
import com.mivaro.statistics.view.LiveDataBubbleFutureItemView;
import com.mivaro.statistics.view.ScenePushRedYellowTypeView;
import com.mivaro.statistics.view.ScoreBoardBubbleView;
import com.mivaro.statistics.view.ScoreBoardContentView;
import com.mivaro.statistics.view.ShareLayout;
import com.mivaro.statistics.view.StatisticsContentView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;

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
import java.util.Collections;

/** The room's player in its scale window, opened in portrait and turned to landscape, on the examples/live-room data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        LiveRoom.turn(room, true);
    }

    @After
    public void close() {
        room.pause().stop().destroy();
    }

    private static int screenX(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    private static int centreY(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + view.getHeight() / 2;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * A tap on the video brings up the controls; their data button shrinks the player beside its panel;
     * shrunk, it keeps landscape over a pause; the score-board button's panel takes the data panel's place; back
     * restores the player.
     */
    @Test
    public void dataButtonShrinksThePlayerAndBackRestoresIt() {
        player.performClick();
        assertTrue(player.findViewById(R.id.iv_data).isShown());
        player.findViewById(R.id.iv_data).performClick();
        idle();
        assertEquals(1, scale.getRightContentViewGroup().getChildCount());
        assertTrue(player.getScaleX() < 1f);
        assertEquals(VideoViewMode.FLOAT, player.getViewMode());

        room.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.get().getRequestedOrientation());

        scoreBoardButton().performClick();
        idle();
        assertEquals(1, scale.getRightContentViewGroup().getChildCount());
        assertTrue(scale.getRightContentViewGroup().getChildAt(0) instanceof ScoreBoardContentView);

        room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1f, player.getScaleX(), 0.001f);
        assertEquals(0, scale.getRightContentViewGroup().getChildCount());
        assertEquals(VideoViewMode.NORMAL, player.getViewMode());
    }

    /**
     * The statistics panel lists the goals of the match's events, readable on its dark ground; its 分享 opens
     * the screenshot's share layout, whose close takes it off.
     */
    @Test
    public void statisticsPanelListsTheMatchGoals() {
        player.findViewById(R.id.iv_data).performClick();
        idle();
        StatisticsContentView panel = (StatisticsContentView) scale.getRightContentViewGroup().getChildAt(0);
        assertLight((TextView) LiveRoom.findText(panel, "Kai Moss"));
        View screen = room.get().getWindow().getDecorView();
        Screen.tap(screen, panel.findViewById(R.id.iv_share));
        idle();
        View share = LiveRoom.find(screen, v -> v instanceof ShareLayout);
        Screen.tap(screen, share.findViewById(R.id.iv_share_close));
        idle();
        assertEquals(null, LiveRoom.find(screen, v -> v instanceof ShareLayout));
    }

    /** The text's colour is light (the panels' ground is #2d2d2d). */
    private static void assertLight(TextView text) {
        int c = text.getCurrentTextColor();
        assertTrue(Color.red(c) + Color.green(c) + Color.blue(c) > 3 * 160);
    }

    private View scoreBoardButton() {
        return LiveRoom.find(player, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.score_board_btn);
    }

    /**
     * The score-board button the match data adds to the player opens the other matches' scores and the
     * match's own on the header card, readable.
     */
    @Test
    public void scoreBoardButtonShowsTheOtherMatches() throws Exception {
        player.performClick(); // the controls come up; the button (its word over its art) is tapped where it shows
        assertTrue(LiveRoom.shows((View) scoreBoardButton().getParent(), "比分"));
        Screen.tap(room.get().getWindow().getDecorView(), scoreBoardButton());
        StandInServer.until(() -> scale.getRightContentViewGroup().getChildAt(0) instanceof ScoreBoardContentView
                && LiveRoom.shows(scale.getRightContentViewGroup(), "Lions"));
        assertLight((TextView) LiveRoom.findText(scale.getRightContentViewGroup(), "Lions"));
        CardView header = (CardView) scale.getRightContentViewGroup().findViewById(R.id.cv_match_title);
        assertLight((TextView) LiveRoom.findText(header, "Reds"));
        int ground = header.getCardBackgroundColor().getDefaultColor();
        assertTrue(Color.red(ground) + Color.green(ground) + Color.blue(ground) < 3 * 96);
        assertTrue(server.received().stream().anyMatch(r -> r.uri.endsWith("lms/fragment/live.do?matchId=m1001")));
    }

    /**
     * A scene push of the match's events, not shown while the room played in portrait, pops its bubble once
     * turned; its words lie on its content (what a tap opens the statistics from), which stays in view above the seek
     * bar while the controls show, below the data bubble they bring up (a small box that leaves the video in view);
     * with more than one other match they bring up the small bubble counting them instead.
     */
    @Test
    public void scenePushPopsItsBubble() {
        View bubble = LiveRoom.find(player, v -> v instanceof ScenePushRedYellowTypeView);
        View name = bubble.findViewById(R.id.tv_event_name);
        assertEquals("Yellow cards", ((TextView) name).getText().toString());
        MatchActionEntity events = ViewModelProviders.of(room.get()).get(LiveDetailViewModel.class).getLiveDetailEntity()
                .matchData.matchEventData.data;
        MatchActionEntity.TechnicalStatisticEntity2.FutureItem possession = new MatchActionEntity.TechnicalStatisticEntity2.FutureItem();
        possession.itemName = "Possession";
        possession.popShowFlag = "1";
        events.statistics2 = new MatchActionEntity.TechnicalStatisticEntity2();
        events.statistics2.futureItems = Collections.singletonList(possession);
        player.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Rect content = new Rect();
        Rect words = new Rect();
        assertTrue(bubble.findViewById(R.id.ll_content).getGlobalVisibleRect(content) && name.getGlobalVisibleRect(words));
        assertTrue(content.contains(words));
        View bar = ((VideoPlayerControllerNew) player.getVideoLayer(VideoPlayerControllerNew.class)).getPrgressSeekbar();
        int[] at = new int[2];
        ((View) bar.getParent()).getLocationOnScreen(at);
        assertTrue(content.bottom <= at[1]);
        View data = LiveRoom.find(player, v -> v instanceof LiveDataBubbleFutureItemView);
        Rect dataShown = new Rect();
        assertTrue(data.getGlobalVisibleRect(dataShown) && content.top >= dataShown.bottom);
        assertSmall(data);

        player.performClick();
        idle();
        events.liveMatchs.ohterMatchNum = "2";
        player.performClick();
        idle();
        assertSmall(LiveRoom.find(player, v -> v instanceof ScoreBoardBubbleView));
    }

    /** A bubble a quarter of the video at most (not a layer over it). */
    private void assertSmall(View bubble) {
        assertTrue(bubble.getWidth() * 4 < player.getWidth() && bubble.getHeight() * 4 < player.getHeight());
    }

    /**
     * The match's event points come onto the player's seek bar at their times (the clip at 12' of
     * the bar's 100 minutes); a point opens its bubble beside it over the bar, whose tap plays the clip in
     * the scale window's picture-in-picture. That stops in PIPManager.getTotalRam, whose blank split
     * pattern leaves no number to read (README).
     */
    @Test
    public void eventPointBubblePlaysTheClipInPictureInPicture() throws Exception {
        StandInServer.until(() -> {
            View points = LiveRoom.find(player, v -> v instanceof EventPointView);
            return points != null && ((ViewGroup) points).getChildCount() == 3;
        });
        ViewGroup points = (ViewGroup) LiveRoom.find(player, v -> v instanceof EventPointView);
        player.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View point = points.getChildAt(2);
        View bar = ((VideoPlayerControllerNew) player.getVideoLayer(VideoPlayerControllerNew.class)).getPrgressSeekbar();
        assertTrue(point.isShown() && point.getWidth() > 0);
        assertEquals(centreY(bar), centreY(point));
        assertEquals(0.12, (screenX(point) - screenX(bar)) / (double) bar.getWidth(), 0.02);

        point.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View bubble = LiveRoom.find(player, v -> v instanceof EventBubbleBaseView);
        View content = bubble.findViewById(R.id.ll_content);
        assertEquals(screenX(point) + point.getWidth() / 2, screenX(content), point.getWidth() / 4);
        int[] at = new int[2];
        content.getLocationOnScreen(at);
        assertTrue(at[1] + content.getHeight() <= centreY(bar) && at[1] + content.getHeight() > centreY(bar) - point.getHeight());
        try {
            content.performClick();
            fail("the clip's window opened");
        } catch (NumberFormatException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            assertTrue(trace.toString().contains("VideoPlayerScaleLayout.doVodPip"));
            assertTrue(trace.toString().contains("PIPManager.getTotalRam"));
        }
    }
}
