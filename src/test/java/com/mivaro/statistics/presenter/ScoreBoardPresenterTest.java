package com.mivaro.statistics.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.mivaro.StandInServer;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.statistics.modle.ScoreBoardItemBaseModel;
import com.mivaro.statistics.modle.ScoreBoardItemMatchModel;
import com.mivaro.statistics.view.IScoreBoardView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The score board of the scaled player window: the presenter asks the server for the other
 * matches of the shown one and hands the view a card per other match, keeping the shown match
 * aside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreBoardPresenterTest {

    @Rule
    public StandInServer server = new StandInServer();
    private ArrayList<ScoreBoardItemBaseModel> shown;

    private static String match(String id, String home, String homeScore, String guest, String guestScore) {
        return "{\"cataTitle\":\"英超\",\"matchInfo\":{\"matchId\":\"" + id + "\",\"status\":\"1\",\"homeTeam\":{\"title\":\""
                + home + "\",\"score\":\"" + homeScore + "\"},\"guestTeam\":{\"title\":\"" + guest + "\",\"score\":\"" + guestScore + "\"}}}";
    }

    @Test
    public void otherMatchesBecomeScoreCardsAndTheShownMatchIsKeptAside() throws Exception {
        server.answer(LiveApiUrls.LIVE_FRAGMENT_URL.replaceFirst("^https?://", "") + "?matchId=m1",
                "{\"retCode\":\"0\",\"data\":{\"timestamp\":\"1000\",\"list\":{\"today\":["
                + match("m1", "Reds", "0", "Blues", "0") + "," + match("m2", "Lions", "2", "Tigers", "1")
                + "]}}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveDetailEntity detail = new LiveDetailEntity();
        detail.sectionInfo = new SectionInfoBean();
        detail.sectionInfo.sdspMatchId = "m1";
        ViewModelProviders.of(activity).get(LiveDetailViewModel.class).setLiveDetailEntity(detail);

        ScoreBoardPresenter presenter = new ScoreBoardPresenter(activity, new IScoreBoardView() {
            @Override
            public void onRefreshData(ArrayList<ScoreBoardItemBaseModel> entitys) {
                shown = entitys;
            }

            @Override
            public void onScaledToOriginalSized() {
            }

            @Override
            public void onScaledToMiddleSizeAnimatorEnd() {
            }

            @Override
            public void onScaledToMiddleSizeAnimatorStart() {
            }

            @Override
            public boolean keepMiddleSizeWhileOrientationPortrait() {
                return false;
            }

            @Override
            public void onBackKeyClick() {
            }

            @Override
            public void setScaleControllerCallBak(VideoPlayerScaleLayout.ScaleControllerCallBak callBak) {
            }
        });
        presenter.requestData(true);
        for (int i = 0; i < 200 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertNotNull("no scores shown", shown);
        assertTrue(server.received().get(0).uri.endsWith("lms/fragment/live.do?matchId=m1"));
        // header item, the card of the other match, footer item
        assertEquals(3, shown.size());
        ScoreBoardItemMatchModel card = (ScoreBoardItemMatchModel) shown.get(1);
        assertEquals("Lions", card.homeTeamName);
        assertEquals("2", card.homeScore);
        assertEquals(1, card.guestScoreValue);
        assertEquals(3, shown.get(2).type);
        assertEquals("m1", presenter.getCurrentScoreEntity().getMatchInfo().getMatchId());
    }
}
