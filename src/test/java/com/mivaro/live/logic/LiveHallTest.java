/*
 * Starts MainLiveActivity with HallData.hostLaunch over answers served by HallData, then checks
 * the hall's tabs, the hot list's rows, headers, logos, marks and pinned date header, the empty
 * state, the follow tab with and without followed teams, the competition screen, score requests
 * and recreation. Each test gets a fresh HallData in a temporary folder, and answers are replaced
 * with hall.put before the hall starts. Two starters set the scene: one empties the competition
 * list so only Follow and Hot remain, and the other sets the strategy experiment so the hall opens
 * on Follow. tearDown resets the strategy, deletes the stored labels and stops HallData, since all
 * three outlive a single test.
 */
package com.mivaro.live.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.cache.LabelDbHelper;
import com.mivaro.live.HallData;
import com.mivaro.live.R;
import com.mivaro.live.calendar.DateAcitvity;
import com.mivaro.live.logic.activity.CompetitionListActivity;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.activity.MainLiveActivity;
import com.mivaro.live.logic.fragment.LiveAttentionFragment;
import com.mivaro.live.logic.fragment.LiveFragment2;
import com.mivaro.live.logic.fragment.LiveHotFragment;
import com.mivaro.live.logic.model.DateHeaderItem;
import com.mivaro.live.logic.model.LiveListNoVsItem;
import com.mivaro.live.logic.model.RotationItemModel;
import com.mivaro.live.logic.model.VsItemAdapter;
import com.mivaro.live.view.NoDataViewLive;
import com.mivaro.live2.detail.LiveRoom;
import com.mivaro.live2.entity.ABStrategyResult;
import com.mivaro.sports.modulepublic.bean.LabelSelectResult;
import com.mivaro.strategy.logic.StrategyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * The hot list, its score refresh and its empty state, the hall started as the host starts it (HallData.hostLaunch). A league page's own
 * tab colours are hidden strings of the code, so the hall is shown either with the competitions of no league
 * (Follow and Hot only) or opening on Follow (the "sports-app201900002" experiment), where no league page is built.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHallTest {

    /**
     * Key of the competition list answer, which startHallWithoutLeagues replaces.
     */
    private static final String COMPETITIONS = "live-sit.example/slsp-web/lms/all/v2/competition.do";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HallData hall;
    private ActivityController<MainLiveActivity> hallScreen;

    @Before
    public void setUp() throws Exception {
        hall = new HallData(tmp.getRoot());
    }

    @After
    public void tearDown() {
        // StrategyManager is a process-wide singleton; left set, the Follow experiment of one test
        // would shape the hall of the next.
        StrategyManager.getInstance().setStrategyResult(null);
        // Teams stored by follow() stay in the label store, so they are removed to keep other
        // tests' follow tab empty.
        LabelDbHelper.deleteAllLabels();
        hall.stop();
    }

    private MainLiveActivity startHall() throws Exception {
        // setup() brings the activity to resumed, and settle then lets the requests it made be
        // answered before the caller asserts.
        hallScreen = Robolectric.buildActivity(MainLiveActivity.class, HallData.hostLaunch()).setup();
        hall.settle();
        return hallScreen.get();
    }

    /** The hall without league tabs: the competition list holds no competition. */
    private MainLiveActivity startHallWithoutLeagues() throws Exception {
        // One sport item and an empty competitionList give no league tabs, leaving only Follow and
        // Hot.
        hall.put(COMPETITIONS, "{\"retCode\":\"0\",\"data\":{\"itemList\":[{\"itemId\":\"1\",\"itemName\":\"Football\"}],\"competitionList\":[]}}");
        return startHall();
    }

    /** The hall opening on Follow, as for users in the "sports-app201900002" experiment. */
    private MainLiveActivity startHallOnFollow() throws Exception {
        ABStrategyResult result = new ABStrategyResult();
        // DataBean and Experiment are inner classes, so each is created through the result
        // instance.
        result.data = result.new DataBean();
        ABStrategyResult.Experiment experiment = result.new Experiment();
        experiment.experimentCode = "sports-app201900002";
        experiment.strategyCode = "B";
        result.data.experimentList = Collections.singletonList(experiment);
        StrategyManager.getInstance().setStrategyResult(result);
        return startHall();
    }

    /**
     * The hall's tab fragments live in the child fragment manager of each LiveFragment2 in the
     * activity; returns the first of the given type, or null if there is none.
     */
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
    public void hallHasFollowHotAndOneTabPerCompetitionInTheHostsTitleColours() throws Exception {
        MainLiveActivity activity = startHallOnFollow();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Follow and Hot plus the three served leagues make five tabs; the leagues sit at tabs 2
        // to 4.
        assertEquals(5, tabs.getTabCount());
        String[] leagues = {"Premier League", "La Liga", "NBA"};
        for (int i = 0; i < leagues.length; i++) {
            assertEquals(leagues[i], ((TextView) tabs.getTabAt(i + 2).getCustomView().findViewById(R.id.tab_text)).getText().toString().trim());
        }
        // The selected Follow tab is opaque white and the others white at 0xCC alpha, 204 of 255,
        // about 80 %.
        assertEquals(0xFFFFFFFF, ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getCurrentTextColor());
        assertEquals(0xCCFFFFFF, ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_text)).getCurrentTextColor());
        // Page 0 is Follow, so the experiment made the hall open there.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_live_fragment)).getCurrentItem());
        assertTrue(hall.requests().contains("/lms/all/v2/competition.do"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone Screen lays out
    public void hotListGroupsRowsUnderDateHeadersByTypeAndThePinnedHeaderOpensTheCalendar() throws Exception {
        MainLiveActivity activity = startHallWithoutLeagues();
        // Without the experiment the hall opens on Hot, page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_live_fragment)).getCurrentItem());
        ListView list = child(activity, LiveHotFragment.class).getView().findViewById(R.id.hot_list);
        ListAdapter rows = list.getAdapter();
        // Expected row kinds in order: header, two-team row, programme row, rotation row, then the
        // next day's header and its two-team row.
        Class<?>[] expected = {DateHeaderItem.class, VsItemAdapter.class, LiveListNoVsItem.class, RotationItemModel.class,
                DateHeaderItem.class, VsItemAdapter.class};
        assertTrue("rows: " + rows.getCount(), rows.getCount() >= expected.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], rows.getItem(i).getClass());
        }
        String today = ((TextView) rows.getView(0, null, list).findViewById(R.id.item_date)).getText().toString();
        assertTrue(today, today.startsWith("今天 "));
        // Row 5 is the second date's two-team row, whose home team is checked.
        assertEquals("Harbor City Hawks", ((TextView) rows.getView(5, null, list).findViewById(R.id.host_name)).getText().toString());
        assertTrue(hall.requests().contains("/live/hot/list.do?"));
        Screen.tap(activity.getWindow().getDecorView(), child(activity, LiveHotFragment.class).getView().findViewById(R.id.iv_refresh));
        hall.settle();
        // Splitting on the path gives one more piece than there are matches, so two matches mean
        // the refresh tap made a second hot list request.
        assertEquals(hall.requests(), 2, hall.requests().split("/live/hot/list.do\\?").length - 1);

        // Two pixels below the top padding is inside the pinned date header.
        int y = list.getPaddingTop() + 2;
        try {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // DOWN then UP at (10, y) makes a click on the header.
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
            }
        } catch (NullPointerException hiddenCodeTable) {
            // the click report after the start reads ListActionHandler's code table, a blank string of the code
        }
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DateAcitvity.class.getName(), calendar.getComponent().getClassName());
    }

    /** A two-team row whose teams' logos are served keeps its height once they are drawn. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone Screen lays out
    public void hotRowKeepsItsHeightWithServedLogos() throws Exception {
        // A 48×48 RGB PNG is written under hall.folder at the path it is served from.
        File logo = new File(hall.folder, "logos.example/team.png");
        logo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", logo);
        String hot = "sportsapi-sit.example/sportsapi-web/live/hot/list.do";
        // The stored hot list answer is reread and every empty logo is pointed at the served file.
        hall.put(hot, new String(Files.readAllBytes(new File(hall.folder, hot).toPath()), StandardCharsets.UTF_8)
                .replace("\"logo\":\"\"", "\"logo\":\"" + hall.server.base() + "/logos.example/team.png\""));
        MainLiveActivity activity = startHallWithoutLeagues();
        ListView list = child(activity, LiveHotFragment.class).getView().findViewById(R.id.hot_list);
        View screen = Screen.laidOut(activity.getWindow().getDecorView());
        // Adapter position 1, the first two-team row, is found among the visible children by
        // subtracting the first visible position.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        ImageView[] logos = {row.findViewById(R.id.host_icon), row.findViewById(R.id.guest_icon)};
        for (ImageView icon : logos) {
            // Waits until each icon holds a drawable other than a GradientDrawable, which means
            // the served bitmap has been set.
            StandInServer.until(() -> icon.getDrawable() != null && !(icon.getDrawable() instanceof GradientDrawable));
        }
        Screen.laidOut(screen);
        // Height after the logos have been drawn.
        int drawn = row.getHeight();
        for (ImageView icon : logos) {
            icon.setImageDrawable(null);
        }
        // With the logos removed, the row is measured again at the same width and an unbounded
        // height; equal heights show that the logos did not change the row's height.
        row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(row.getMeasuredHeight(), drawn);
    }

    /** A row of a finished match whose home team the user follows marks that team followed and winning. */
    @Test
    public void hotRowMarksTheFollowedAndTheWinningTeam() throws Exception {
        // Stored before the hall starts, so the row for t1 can show it as followed.
        follow("t1", "Northbridge FC");
        String hot = "sportsapi-sit.example/sportsapi-web/live/hot/list.do";
        String today = HallData.today("yyyy-MM-dd"), yesterday = HallData.day(-1, "yyyy-MM-dd");
        // Both match times move from today to yesterday, which makes the matches finished.
        hall.put(hot, new String(Files.readAllBytes(new File(hall.folder, hot).toPath()), StandardCharsets.UTF_8)
                .replace(today + " 19:30:00", yesterday + " 19:30:00").replace(today + " 21:30:00", yesterday + " 21:30:00"));
        MainLiveActivity activity = startHallWithoutLeagues();
        ListView list = child(activity, LiveHotFragment.class).getView().findViewById(R.id.hot_list);
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("Northbridge FC", ((TextView) row.findViewById(R.id.host_name)).getText().toString());
        for (int mark : new int[]{R.id.iv_host_is_attention, R.id.iv_live_list_icon_host_winning}) {
            View shown = row.findViewById(mark);
            assertTrue(shown + " " + shown.getWidth() + "x" + shown.getHeight(), shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        assertTrue(!row.findViewById(R.id.iv_guest_is_attention).isShown() && !row.findViewById(R.id.iv_live_list_icon_guest_winning).isShown());
    }

    /** The pinned date header lies on the list's ground: a row dragged under it does not show through, the date reads. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theDateHeaderPinnedOverARowHidesTheRow() throws Exception {
        MainLiveActivity activity = startHallWithoutLeagues();
        ListView list = child(activity, LiveHotFragment.class).getView().findViewById(R.id.hot_list);
        View screen = Screen.laidOut(activity.getWindow().getDecorView());
        // The first child is the date header; its height sets both the drag distance and the
        // band's height.
        int header = list.getChildAt(0).getHeight();
        LiveRoom.assertReadable(list.getChildAt(0));
        // The band is captured at rest, before any row has moved under the header.
        Bitmap atRest = pinnedBand(list, header);

        // Dragging up four header heights leaves the first match row partly under the pinned
        // header.
        Screen.drag(screen, list.getChildAt(1), -4 * header);
        Screen.laidOut(screen);
        assertTrue("the first match row lies under the header", list.getFirstVisiblePosition() == 1 && list.getChildAt(0).getTop() < 0
                && list.getChildAt(0).getBottom() > header);
        Bitmap pinned = pinnedBand(list, header);
        // The screen's background colour; the band's rightmost pixel at mid height must be exactly
        // this colour.
        int ground = ((ColorDrawable) screen.getBackground()).getColor();
        assertEquals("the list's ground", Integer.toHexString(ground), Integer.toHexString(pinned.getPixel(pinned.getWidth() - 1, header / 2)));
        // sameAs compares pixels, so any part of the row showing through would make the bitmaps
        // differ.
        assertTrue("the header as at rest, nothing of the row through it", pinned.sameAs(atRest));
    }

    /** The list's top band as drawn, left of its scroll bar. */
    private static Bitmap pinnedBand(ListView list, int height) {
        // Draws the whole list, then crops from its top padding a band of the given height that
        // excludes the scroll bar's width.
        Bitmap drawn = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(drawn));
        return Bitmap.createBitmap(drawn, 0, list.getListPaddingTop(), list.getWidth() - list.getVerticalScrollbarWidth(), height);
    }

    @Test
    public void emptyHotListShowsTheNoDataView() throws Exception {
        // An empty list map gives the hot list no rows.
        hall.put("sportsapi-sit.example/sportsapi-web/live/hot/list.do", "{\"retCode\":\"0\",\"data\":{\"list\":{}}}");
        MainLiveActivity activity = startHallWithoutLeagues();
        LiveHotFragment hot = child(activity, LiveHotFragment.class);
        NoDataViewLive empty = null;
        android.view.ViewGroup root = (android.view.ViewGroup) hot.getView();
        // The no-data view is searched for among the fragment root's direct children; if there are
        // several, the last one is kept.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof NoDataViewLive) {
                empty = (NoDataViewLive) root.getChildAt(i);
            }
        }
        assertNotNull(empty);
        // The no-data view must show while its sign button stays hidden.
        assertTrue(empty.isShown() && !empty.getSignBtn().isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone Screen lays out
    public void followTabWithoutFollowedTeamsOffersAddFollowThroughLogin() throws Exception {
        MainLiveActivity activity = startHallOnFollow();
        LiveAttentionFragment follow = child(activity, LiveAttentionFragment.class);
        // The follow tab asks for the user's team list even when no team is followed.
        assertTrue(hall.requests().contains("/lms/user/list/v2.do"));
        assertTrue(follow.getView().findViewById(R.id.rl_empty).isShown());

        // Tapping "add follow" must start LoginStubActivity.
        Screen.tap(activity.getWindow().getDecorView(), follow.getView().findViewById(R.id.fl_add_attention));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginStubActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone Screen lays out
    public void followTabShowsATabPerFollowedTeamOverTheirRows() throws Exception {
        // One team is stored as followed before the hall starts.
        follow("t7", "Harbor City Hawks");
        // the teams' matches: programme rows (a two-team row's colours are hidden strings)
        hall.put("live-sit.example/slsp-web/lms/user/list/v2.do", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(hall.folder, "sportsapi-sit.example/sportsapi-web/live/customized/list.do").toPath()), "UTF-8"));
        MainLiveActivity activity = startHallOnFollow();
        View follow = child(activity, LiveAttentionFragment.class).getView();
        RecyclerView tabs = follow.findViewById(R.id.rv_tab);
        // Two tabs for the one followed team; the first must be narrower than half the strip's
        // width.
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertTrue(tabs.isShown() && tabs.getHeight() > 0 && tabs.getChildAt(0).getWidth() < tabs.getWidth() / 2);
        assertTrue(follow.findViewById(R.id.fl_container).getHeight() > 0);
        assertTrue(!follow.findViewById(R.id.no_data_view).isShown() && !follow.findViewById(R.id.rl_empty).isShown());
        ListView rows = follow.findViewById(R.id.fl_container).findViewById(R.id.hot_list);
        assertTrue(rows.isShown() && rows.getAdapter().getCount() > 0);

        // Clicking the second tab must make a second request for team t7.
        tabs.getChildAt(1).performClick();
        hall.settle();
        assertEquals(hall.requests(), 2, hall.requests().split("teamIds=t7").length - 1);

        Screen.tap(activity.getWindow().getDecorView(), follow.findViewById(R.id.fl_more));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginStubActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void competitionScreenTakesItsTitleFromTheScheduleAndShowsTheAd() throws Exception {
        // start only builds and fires an Intent; that Intent is taken from the shadow application
        // and used to build the screen.
        CompetitionListActivity.start(RuntimeEnvironment.getApplication(), "101", "");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CompetitionListActivity screen = Robolectric.buildActivity(CompetitionListActivity.class, start).setup().get();
        hall.settle();
        // The title comes from the competition detail answer of "101".
        assertEquals("Premier League", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertTrue(hall.requests(), hall.requests().contains("/lms/all/competition/detail.do?competitionId=101"));
        View ad = screen.findViewById(R.id.ad_img);
        assertTrue(ad.isShown());
        ad.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The ad's click must open the web screen with the ad's link as its webview_url extra.
        assertEquals("http://m.sports.example/premier-league/tickets", web.getStringExtra("webview_url"));
    }

    @Test
    public void scoresOfTodaysListedMatchesAreAskedFor() throws Exception {
        startHallWithoutLeagues();
        // Starting the hall is enough to ask for the score of m1, one of today's listed matches.
        assertTrue(hall.requests(), hall.requests().contains("/live/match/score.do?matchId=m1"));
    }

    /** The hall recreated (rotation, process restore) keeps its restored hall fragment and adds none over it. */
    @Test
    public void aRecreatedHallHoldsOneHallFragment() throws Exception {
        startHallWithoutLeagues();
        hallScreen.recreate();
        hall.settle();
        int halls = 0;
        for (Fragment f : hallScreen.get().getSupportFragmentManager().getFragments()) {
            // Counts the LiveFragment2 instances in R.id.container; after recreate exactly one
            // must remain.
            halls += f instanceof LiveFragment2 && f.getId() == R.id.container ? 1 : 0;
        }
        assertEquals(1, halls);
    }

    /** Stores a team among the followed teams' labels. */
    private static void follow(String id, String name) {
        // Stores the team through LabelDbHelper, with label type "8", so the hall finds it among
        // the followed teams.
        LabelSelectResult team = new LabelSelectResult();
        team.setLabelId(id);
        team.setLabelName(name);
        team.setLabelType("8");
        LabelDbHelper.insertLabels(Collections.singletonList(team));
    }
}
