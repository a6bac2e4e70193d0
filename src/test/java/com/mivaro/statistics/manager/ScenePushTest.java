package com.mivaro.statistics.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.statistics.view.ScenePushRedYellowTypeView;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** In landscape a new scene push of the match pops a data bubble on the player, once per push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ScenePushTest {

    private static void collect(View root, List<ScenePushRedYellowTypeView> out) {
        if (root instanceof ScenePushRedYellowTypeView) {
            out.add((ScenePushRedYellowTypeView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aNewPushPopsItsBubbleOnlyOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveDetailEntity detail = new LiveDetailEntity();
        detail.sectionInfo = new SectionInfoBean();
        detail.sectionInfo.sdspMatchId = "m1";
        ViewModelProviders.of(activity).get(LiveDetailViewModel.class).setLiveDetailEntity(detail);
        VideoPlayerView player = new VideoPlayerView(activity);
        activity.setContentView(player);
        StatisticsPushLogicManager manager = new StatisticsPushLogicManager(null, activity);
        player.attachVideoLayer(manager);
        String json = "{\"timeline\":[{\"futureLiveData2\":{\"futureLiveId\":\"f1\",\"showStatItems\":[{\"type\":\"1\","
                + "\"statItem\":{\"itemName\":\"Yellow cards\",\"homeValue\":\"3\",\"guestValue\":\"1\"}}]}}]}";

        manager.setData(new Gson().fromJson(json, MatchActionEntity.class));
        List<ScenePushRedYellowTypeView> shown = new ArrayList<>();
        collect(player, shown);
        assertEquals(1, shown.size());
        assertEquals("Yellow cards", ((TextView) shown.get(0).findViewById(R.id.tv_event_name)).getText().toString());
        assertEquals("3", ((TextView) shown.get(0).findViewById(R.id.tv_home_value)).getText().toString());

        manager.setData(new Gson().fromJson(json, MatchActionEntity.class));
        List<ScenePushRedYellowTypeView> again = new ArrayList<>();
        collect(player, again);
        assertEquals(1, again.size());
        assertSame(shown.get(0), again.get(0));
    }
}
