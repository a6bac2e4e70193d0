package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.live.HallData;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.AllMatchActivity;
import com.mivaro.live.logic.activity.CompetitionListActivity;
import com.mivaro.live.logic.activity.MainLiveActivity;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.fragment.LiveAttentionFragment;
import com.mivaro.live.logic.fragment.LeagueFragment;
import com.mivaro.live.logic.fragment.LiveCompetitionFragment;
import com.mivaro.live.logic.fragment.LiveFragment2;
import com.mivaro.live2.logic.fragment.LiveMatchReviewFragment;
import com.mivaro.live.logic.fragment.LiveHotFragment;
import com.mivaro.live.logic.model.DateHeaderItem;
import com.mivaro.live.logic.model.LiveListNoVsItem;
import com.mivaro.live.logic.model.LiveVsItem;
import com.mivaro.live.logic.model.RotationItemModel;
import com.mivaro.live.logic.model.VsItemAdapter;
import com.mivaro.live.view.NoDataViewLive;
import com.zalnera.androidphone.sport.reminder.OrderHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Jobs 14, 15, 16, 18, 19, 20 and 22; score refresh; the empty hot list as the host starts the hall, with the example data; and the empty hot list. */
@RunWith(RobolectricTestRunner.class)
public class LiveHallTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HallData hall;

    @Before
    public void setUp() throws Exception {
        hall = new HallData(tmp.getRoot());
    }

    @After
    public void tearDown() {
        hall.stop();
    }

    private MainLiveActivity startHall() throws Exception {
        MainLiveActivity activity = Robolectric.buildActivity(MainLiveActivity.class,
                new Intent().putExtra("activityType", 0)).setup().get();
        hall.settle();
        return activity;
    }

    private static <T extends Fragment> T child(MainLiveActivity activity, Class<T> type) {
        for (Fragment hall : activity.getSupportFragmentManager().getFragments()) {
            if (hall instanceof LiveFragment2) {
                for (Fragment f : hall.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) {
                        return type.cast(f);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void hallHasFollowHotAndOneTabPerCompetitionAndOpensOnHot() throws Exception {
        MainLiveActivity activity = startHall();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        String[] leagues = {"Premier League", "La Liga", "NBA"};
        for (int i = 0; i < leagues.length; i++) {
            assertEquals(leagues[i], ((TextView) tabs.getTabAt(i + 2).getCustomView().findViewById(R.id.tab_text)).getText().toString().trim());
        }
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_live_fragment)).getCurrentItem());
        assertTrue(hall.requests().contains("/lms/all/v2/competition.do"));
    }

    @Test
    public void hotListGroupsRowsUnderDateHeadersByType() throws Exception {
        MainLiveActivity activity = startHall();
        ListView list = child(activity, LiveHotFragment.class).getView().findViewById(R.id.hot_list);
        ListAdapter rows = list.getAdapter();
        Class<?>[] expected = {DateHeaderItem.class, VsItemAdapter.class, LiveListNoVsItem.class, RotationItemModel.class,
                DateHeaderItem.class, VsItemAdapter.class, LiveVsItem.class};
        assertTrue("rows: " + rows.getCount(), rows.getCount() >= expected.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], rows.getItem(i).getClass());
        }
        String today = ((TextView) rows.getView(0, null, list).findViewById(R.id.item_date)).getText().toString();
        assertTrue(today, today.startsWith("今天 "));
        assertEquals("Harbor City Hawks", ((TextView) rows.getView(5, null, list).findViewById(R.id.host_name)).getText().toString());
        assertTrue(hall.requests().contains("/live/hot/list.do?"));
    }

    @Test
    public void emptyHotListShowsTheNoDataView() throws Exception {
        hall.put("sportsapi-sit.example/sportsapi-web/live/hot/list.do", "{\"retCode\":\"0\",\"data\":{\"list\":{}}}");
        MainLiveActivity activity = startHall();
        LiveHotFragment hot = child(activity, LiveHotFragment.class);
        NoDataViewLive empty = null;
        android.view.ViewGroup root = (android.view.ViewGroup) hot.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof NoDataViewLive) {
                empty = (NoDataViewLive) root.getChildAt(i);
            }
        }
        assertNotNull(empty);
        assertTrue(empty.isShown());
    }

    @Test
    public void followTabWithoutFollowedTeamsOffersAddFollowThroughLogin() throws Exception {
        MainLiveActivity activity = startHall();
        ((ViewPager) activity.findViewById(R.id.vp_live_fragment)).setCurrentItem(0);
        hall.settle();
        LiveAttentionFragment follow = child(activity, LiveAttentionFragment.class);
        assertTrue(hall.requests().contains("/lms/user/list/v2.do"));
        assertTrue(follow.getView().findViewById(R.id.rl_empty).isShown());

        follow.getView().findViewById(R.id.fl_add_attention).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginStubActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reservingAnUpcomingMatchStoresItAndTellsTheServer() throws Exception {
        MainLiveActivity activity = startHall();
        ListView list = child(activity, LiveHotFragment.class).getView().findViewById(R.id.hot_list);
        View row = list.getAdapter().getView(5, null, list);
        assertFalse(OrderHelper.isOrdered("s3"));
        row.findViewById(R.id.iv_live_list_reserve_btn).performClick();
        hall.settle();
        assertTrue(OrderHelper.isOrdered("s3"));
        assertTrue(hall.requests(), hall.requests().contains("/book/saveOrDeleteBookInfo.do"));
    }

    @Test
    public void leaguePageShowsItsScheduleAndSwitchesToResults() throws Exception {
        MainLiveActivity activity = startHall();
        ((ViewPager) activity.findViewById(R.id.vp_live_fragment)).setCurrentItem(2);
        hall.settle();
        LeagueFragment league = child(activity, LeagueFragment.class);
        LiveCompetitionFragment schedule = null;
        LiveMatchReviewFragment results = null;
        for (Fragment f : league.getChildFragmentManager().getFragments()) {
            if (f instanceof LiveCompetitionFragment) schedule = (LiveCompetitionFragment) f;
            if (f instanceof LiveMatchReviewFragment) results = (LiveMatchReviewFragment) f;
        }
        assertTrue(hall.requests(), hall.requests().contains("/live/category/list.do?competitionId=101"));
        ListView list = schedule.getView().findViewById(R.id.hot_list);
        assertEquals("Westport Rovers", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.guest_name)).getText().toString());

        league.getView().findViewById(R.id.tv_league_collection).performClick();
        hall.settle();
        for (Fragment f : league.getChildFragmentManager().getFragments()) {
            if (f instanceof LiveMatchReviewFragment) results = (LiveMatchReviewFragment) f;
        }
        assertTrue(schedule.isHidden());
        assertFalse(results.isHidden());
        assertTrue(hall.requests(), hall.requests().contains("/history/v2/competition/list.do?competitionId=101"));
    }

    @Test
    public void competitionScreenTakesItsTitleFromTheScheduleAndShowsTheAd() throws Exception {
        CompetitionListActivity.start(RuntimeEnvironment.getApplication(), "101", "");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CompetitionListActivity screen = Robolectric.buildActivity(CompetitionListActivity.class, start).setup().get();
        hall.settle();
        assertEquals("Premier League", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertTrue(hall.requests(), hall.requests().contains("/lms/all/competition/detail.do?competitionId=101"));
        View ad = screen.findViewById(R.id.ad_img);
        assertTrue(ad.isShown());
        ad.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://m.sports.example/premier-league/tickets", web.getStringExtra("webview_url"));
    }

    @Test
    public void scoresOfTodaysListedMatchesAreAskedFor() throws Exception {
        String day = HallData.today("yyyy-MM-dd");
        hall.put("sportsapi-sit.example/sportsapi-web/live/hot/list.do", "{\"retCode\":\"0\",\"data\":{\"list\":{\"" + HallData.today("yyyyMMdd") + "\":[{\"cataTitle\":\"Premier League\","
                + "\"matchInfo\":{\"matchId\":\"m1\",\"status\":\"1\",\"homeTeam\":{\"title\":\"Northbridge FC\",\"score\":\"2\"},\"guestTeam\":{\"title\":\"Eastvale United\",\"score\":\"1\"}},"
                + "\"sectionInfo\":{\"id\":\"s1\",\"startTime\":\"" + day + " 00:00:01\",\"endTime\":\"" + day + " 23:59:59\",\"list\":[]}}]}}}");
        MainLiveActivity activity = startHall();
        assertTrue(hall.requests(), hall.requests().contains("/live/match/score.do?matchId=m1"));
    }

    @Test
    public void moreButtonPicksACompetitionAndTheHallJumpsToItsTab() throws Exception {
        MainLiveActivity activity = startHall();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10)); // past the fast-click guard of any earlier tap
        activity.findViewById(R.id.fl_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AllMatchActivity.class.getName(), more.getComponent().getClassName());

        AllMatchActivity picker = Robolectric.buildActivity(AllMatchActivity.class, more).setup().get();
        assertEquals(5, ((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.match_all_list)).getAdapter().getItemCount());
        Intent picked = new Intent().putExtra("competitionId", "201");
        shadowOf(activity).receiveResult(more, Activity.RESULT_OK, picked);
        hall.settle();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vp_live_fragment)).getCurrentItem());
    }
}
