package com.zalnera.androidphone.sport.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sport.player.VideoViewMode;
import com.mivaro.statistics.view.StatisticsContentView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Landscape: the data button shrinks the player to show the statistics panel of the match (its
 * goal rows once the shrink ends); a tap on the small player brings it back to full size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScaleWindowTest {

    @Test
    public void theDataButtonShrinksThePlayerBesideTheStatisticsAndATapRestoresIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveDetailEntity detail = new LiveDetailEntity();
        detail.sectionInfo = new SectionInfoBean();
        detail.sectionInfo.title = "Reds v Blues";
        ViewModelProviders.of(activity).get(LiveDetailViewModel.class).setLiveDetailEntity(detail);
        VideoPlayerScaleLayout scale = new VideoPlayerScaleLayout(activity);
        scale.setMatchActionEntity(new Gson().fromJson("{\"timeline\":[{\"event\":1,\"type\":\"1\",\"pname\":\"Salah\","
                + "\"minute\":\"12\"}]}", MatchActionEntity.class));
        VideoPlayerView player = new VideoPlayerView(activity);
        scale.addVideoPlayerView(player);
        activity.setContentView(scale);
        shadowOf(Looper.getMainLooper()).idle();

        player.videoView.click(R.id.iv_data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        FrameLayout right = scale.getRightContentViewGroup();
        assertEquals(1, right.getChildCount());
        StatisticsContentView panel = (StatisticsContentView) right.getChildAt(0);
        assertEquals(VideoViewMode.FLOAT, player.getViewMode());
        assertTrue(player.getScaleX() < 1f);
        assertEquals("Reds v Blues", ((TextView) scale.findViewById(R.id.tv_match_info_title)).getText().toString());
        // header, goals title, one goal row, footer
        RecyclerView list = panel.findViewById(R.id.rv_statistics);
        assertEquals(4, list.getAdapter().getItemCount());

        player.findViewById(R.id.main_video_player_view_cover_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, player.getScaleX(), 0.001f);
        assertEquals(0, right.getChildCount());
        assertEquals(VideoViewMode.NORMAL, player.getViewMode());
    }
}
