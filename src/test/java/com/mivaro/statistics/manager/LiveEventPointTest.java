package com.mivaro.statistics.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchDataEntity;
import com.mivaro.statistics.modle.LiveEventVideo;
import com.mivaro.statistics.view.EventBubbleBaseView;
import com.mivaro.statistics.view.EventPointView;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Event points come from the match's event link onto the player; a point opens a bubble whose tap asks for the clip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveEventPointTest {

    @Rule
    public StandInServer server = new StandInServer();
    private String track;

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pointsLoadAndABubbleTapAsksForTheClip() throws Exception {
        server.answer("event.example/ev.do", "{\"retCode\":\"0\",\"data\":{\"videoList\":[{\"id\":\"1\",\"eventSecond\":\"600\","
                + "\"event\":\"goal\",\"title\":\"Goal\",\"videoInfo\":{\"vId\":\"v5\"}}]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(activity);
        activity.setContentView(player);
        LiveEventPointManager manager = new LiveEventPointManager(activity);
        manager.setOnEventVideoClickListener(new LiveEventPointManager.OnEventVideoClickListener() {
            public void onEventVideoClick(LiveEventVideo video, String t) {
                track = video.videoInfo.vId + "|" + t;
            }
        });
        player.attachVideoLayer(manager);
        MatchDataEntity match = new MatchDataEntity();
        match.eventVideoData = new MatchDataEntity.EventVideoData();
        match.eventVideoData.showFlag = "1";
        match.eventVideoData.requestUrl = "http://event.example/ev.do?matchId=m1";
        manager.setData(match);
        for (int i = 0; i < 200 && manager.eventVideoList.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertEquals("/event.example/ev.do?matchId=m1", server.received().get(0).uri);
        EventPointView points = find(player, EventPointView.class);
        // after the line and the moving cursor comes one icon per event
        assertEquals(3, points.getChildCount());
        ImageView point = (ImageView) points.getChildAt(2);
        point.performClick();
        EventBubbleBaseView bubble = find(player, EventBubbleBaseView.class);
        assertNotNull("no bubble", bubble);
        bubble.findViewById(R.id.ll_content).performClick();
        assertEquals("v5|matchID=m1,eventType=goal", track);
    }
}
