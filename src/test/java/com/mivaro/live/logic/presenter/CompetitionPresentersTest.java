package com.mivaro.live.logic.presenter;

import static com.mivaro.StandInServer.until;

import com.mivaro.StandInServer;
import com.mivaro.live.logic.presenter.list.ListContract;
import com.zalnera.androidphone.sport.common.LoadDataStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The presenters of the competition list and of the hall's competition tabs, loading from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionPresentersTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** A first load asked for after a load of another kind (here a score refresh) still asks the server for the competitions. */
    @Test
    public void aFirstLoadAfterAnotherKindOfLoadIsSent() throws Exception {
        server.answer("sportsapi-sit.example/sportsapi-web/live/competition/list.do", "{\"retCode\":\"0\",\"data\":{\"itemList\":[]}}");
        server.answer("live-sit.example/slsp-web/lms/all/v2/competition.do", "{\"retCode\":\"0\",\"data\":{\"itemList\":[]}}");
        for (ListContract.ListView2 presenter : new ListContract.ListView2[]{new CompetitionListPresenter(null), new CompetitionTabPresenter(null)}) {
            presenter.setLoadStatus(LoadDataStatus.LOAD_SCORE);
            presenter.setLoadStatus(LoadDataStatus.LOAD_FIRST);
        }
        until(() -> server.received("/live/competition/list.do").size() == 1 && server.received("/lms/all/v2/competition.do").size() == 1);
    }
}
