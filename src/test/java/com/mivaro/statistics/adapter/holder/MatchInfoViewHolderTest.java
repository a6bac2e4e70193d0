/*
 * Renders the match info row of StatisticsContentView inside a real FragmentActivity and checks
 * its time text. The panel reads the live detail from the activity-scoped LiveDetailViewModel. The
 * entity must therefore be set there before the panel is created and refreshed with a match-info
 * item.
 */
package com.mivaro.statistics.adapter.holder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.Screen;
import com.mivaro.live.R;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.view.StatisticsContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The match info header of the statistics panel: the teams, the score and how far the match is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatchInfoViewHolderTest {

    /** At half-time with no play time sent, the header shows the period alone. */
    @Test
    public void halfTimeWithoutAPlayTimeShowsThePeriodAlone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Period "2" with a null playTime is the case under test; the scores and start time only
        // make the section complete enough to bind.
        ViewModelProviders.of(activity).get(LiveDetailViewModel.class).setLiveDetailEntity(new Gson().fromJson(
                "{\"sectionInfo\":{\"title\":\"H vs G\",\"startTime\":\"2020-01-01 20:00:00\",\"teamInfo\":{\"period\":\"2\",\"playTime\":null,"
                        + "\"home\":{\"score\":\"1\"},\"guest\":{\"score\":\"0\"}}}}", LiveDetailEntity.class));
        StatisticsContentView panel = new StatisticsContentView(activity);
        activity.setContentView(panel);
        // A single TYPE_MATCH_INFO item is enough to bind the header row.
        panel.onRefreshData(new ArrayList<>(Collections.singletonList(new StatisticsItemBaseModle(StatisticsItemBaseModle.TYPE_MATCH_INFO))));
        TextView time = (TextView) Screen.laidOut(activity.getWindow().getDecorView()).findViewById(R.id.tv_matching_time);
        // With no play time the text is the period label alone, with no minutes or apostrophe
        // appended.
        assertEquals("中场休息", time.getText().toString());
    }
}
