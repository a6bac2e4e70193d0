/*
 * Puts WeatherView into landscape and checks that it requests the weather link from the match
 * data, fills its text views from the reply and calls the listener's showWeather. The view gets
 * the section from the activity's LiveDetailViewModel and the match from its WeatherViewListener,
 * so both are set up before the orientation change. The reply comes from the local server rule and
 * reaches the view through the main looper.
 */
package com.mivaro.statistics.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.MatchDataEntity;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** In landscape the venue weather is fetched from the match's weather link and popped up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherViewTest {

    @Rule
    public StandInServer server = new StandInServer();
    /**
     * Set only by the listener's showWeather, and it ends the wait loop.
     */
    private boolean shown;

    @Test
    public void landscapeFetchesAndShowsTheVenueWeather() throws Exception {
        // The reply is registered for the bare path, yet the request carrying ?matchId=m1 still
        // gets it.
        server.answer("weather.example/w.do", "{\"retCode\":\"0\",\"data\":{\"cityName\":\"London\",\"localTimeStr\":\"20:00\","
                + "\"matchFieldName\":\"Anfield\",\"weatherInfo\":{\"temp\":\"12\",\"weatherDesc\":\"Sunny\"}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveDetailEntity detail = new LiveDetailEntity();
        detail.sectionInfo = new SectionInfoBean();
        // The detail entity needs only a section id here, and it is handed to the view through the
        // activity-scoped view model.
        detail.sectionInfo.setId("s1");
        ViewModelProviders.of(activity).get(LiveDetailViewModel.class).setLiveDetailEntity(detail);
        final MatchActionEntity match = new MatchActionEntity();
        match.fieldLocalInfo = new MatchDataEntity.FieldLocalInfo();
        match.fieldLocalInfo.weatherInfo = new MatchDataEntity.WeatherInfo();
        match.fieldLocalInfo.weatherInfo.showEvent = new MatchDataEntity.ShowEvent();
        // Only the chain down to showEvent.detailUrl is filled; this URL is the one requested,
        // redirected to the local server.
        match.fieldLocalInfo.weatherInfo.showEvent.detailUrl = "http://weather.example/w.do?matchId=m1";

        WeatherView view = new WeatherView(activity);
        view.setWeatherViewListener(new WeatherView.WeatherViewListener() {
            public void showWeather() { shown = true; }
            public void dismissWeather() { }
            // Returns true, so the test covers only the case where the weather may be pushed.
            public boolean isCanPushWeather() { return true; }
            public MatchActionEntity getMatchData() { return match; }
        });
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calls onConfigurationChanged directly with a copy of the current configuration switched
        // to landscape, which starts the fetch.
        view.onConfigurationChanged(landscape);
        // First runs ten seconds of main-looper time so any delayed posts from the view can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Then up to 200 rounds advance the looper by 50 ms and sleep 10 ms of real time, so the
        // network reply has time to arrive; that is about 2 seconds of wall time.
        for (int i = 0; i < 200 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertTrue("weather not shown", shown);
        // The host appears as the first path segment, and the query is kept.
        assertEquals("/weather.example/w.do?matchId=m1", server.received("/weather.example/").get(0).uri);
        assertEquals("London", ((TextView) view.findViewById(R.id.city)).getText().toString());
        assertEquals("Anfield", ((TextView) view.findViewById(R.id.court)).getText().toString());
        // The temperature "12" is shown with a degree sign appended.
        assertEquals("12°", ((TextView) view.findViewById(R.id.temperature)).getText().toString());
    }
}
