package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.zalnera.androidphone.sport.common.database.DatabaseHelper;
import com.mivaro.live.R;
import com.mivaro.live.logic.fragment.LiveAfterQuizFragment;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.logic.activity.LiveMySupportActivity;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.view.LiveMatchCommentPop;
import com.mivaro.live2.view.PlayerStatInjurePop;
import com.mivaro.live2.view.PlayerStatInjureSharePop;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The room's tabs, header and cards on examples/live-room, each with its own service's answer. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTabsTest {

    @Rule
    public StandInServer server = new StandInServer();

    private static final String MVP = "{\"retCode\":\"0\",\"data\":{\"totalPrize\":\"12345\",\"status\":\"1\",\"closeTime\":\"4102444800000\","
            + "\"homePlayerList\":[{\"playerId\":\"p1\",\"playerName\":\"Ann\",\"teamFlag\":\"0\"}],\"awayPlayerList\":[{\"playerId\":\"p2\",\"playerName\":\"Bo\",\"teamFlag\":\"1\"}]}}";
    private static final String NEWS = "{\"retCode\":\"0\",\"data\":{\"newsList\":["
            + "{\"newsId\":\"n1\",\"newsTitle\":\"Late winner\",\"newsType\":\"1\",\"createTime\":\"2026-01-01 10:00:00\",\"jumpUrl\":\"http://news.example/n1.html\"},"
            + "{\"newsId\":\"n2\",\"newsTitle\":\"Coach talks\",\"newsType\":\"1\",\"createTime\":\"2026-01-01 11:00:00\",\"jumpUrl\":\"http://news.example/n2.html\"}],"
            + "\"forwardVideoList\":[{\"channel_id\":\"v1\",\"title\":\"All the goals\",\"duration\":\"95\"},{\"channel_id\":\"v2\",\"title\":\"Extra time\",\"duration\":\"65\"}]}}";

    private void serveOdds() throws Exception {
        server.answer("odds.example/odds.do?matchId=m1001", "{\"retCode\":\"0\",\"data\":{\"playList\":[{\"playId\":\"0\",\"playName\":\"1X2\"}]}}");
        server.answer("odds.example/odds.do?matchId=m1001&type=0", "{\"retCode\":\"0\",\"data\":{\"matchId\":\"m1001\",\"avg\":{\"home\":{\"avg\":\"1.95\",\"flag\":\"0\"},"
                + "\"draw\":{\"avg\":\"3.25\",\"flag\":\"0\"},\"guest\":{\"avg\":\"4.00\",\"flag\":\"0\"}},\"oddsList\":["
                + "{\"companyId\":\"c7\",\"companyName\":\"Bet7\",\"homeInit\":\"1.85\",\"drawInit\":\"3.30\",\"guestInit\":\"4.20\",\"home\":\"1.90\",\"draw\":\"3.20\",\"guest\":\"4.10\","
                + "\"homeFlag\":\"1\",\"drawFlag\":\"2\",\"guestFlag\":\"0\"},{\"companyId\":\"c9\",\"companyName\":\"Bet9\",\"homeInit\":\"11.50\",\"drawInit\":\"3.10\","
                + "\"guestInit\":\"4.00\",\"home\":\"11.80\",\"draw\":\"3.15\",\"guest\":\"3.90\",\"homeFlag\":\"1\",\"drawFlag\":\"-1\",\"guestFlag\":\"2\"}]}}");
    }

    @Before
    public void data() throws Exception {
        PPUserAccessManager.clear();
        LiveRoom.serveExample(server);
        Screen.forgetTaps(); // earlier tests' taps
    }

    @After
    public void signOut() {
        LiveRoom.closeAll();
        PPUserAccessManager.clear();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        StandInServer.until(done);
    }

    /**
     * A match launch (match id only) finds its section; the header shows both teams, their served logos at their
     * layout size over the tab strip, which a phone's screen shows at open, and sends a support vote. The support
     * counts read on the header before and after the vote, and the live match shows no 购买 (the code shows it only before).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void matchHeaderVotes() throws Exception {
        Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        String logo = server.picture("logos.example/reds.png", 48);
        server.answer("livedetail-sit.example/match/match_m2001.htm", "{\"retCode\":\"0\",\"data\":{\"sectionInfo\":{\"id\":\"2001\"}}}");
        server.answer("livedetail-sit.example/live/section__2001.htm", "{\"retCode\":\"0\",\"data\":{\"type\":\"1\",\"liveFlag\":\"1\","
                + "\"configData\":{\"tabsInfo\":{\"focusTabCode\":\"news\",\"list\":[{\"name\":\"News\",\"code\":\"news\"},{\"name\":\"Chat\",\"code\":\"chat\"}]}},"
                + "\"sectionInfo\":{\"id\":\"2001\",\"sdspMatchId\":\"m2001\",\"title\":\"Final\",\"teamInfo\":{\"home\":{\"teamName\":\"Reds\",\"score\":\"1\",\"teamLogo\":\"" + logo + "\"},"
                + "\"guest\":{\"teamName\":\"Blues\",\"score\":\"0\",\"teamLogo\":\"" + logo + "\"}},\"lives\":[{\"sectionId\":\"2001\",\"cid\":\"c2001\",\"pay\":\"0\"}]},"
                + "\"matchSupportData\":{\"matchId\":\"m2001\",\"showFlag\":\"1\",\"home\":{\"supportNum\":\"3\",\"supportShowNum\":\"3\"},"
                + "\"guest\":{\"supportNum\":\"4\",\"supportShowNum\":\"4\"}}}}");
        server.answer("sportlive-sit.example/sportlive-web/support/supportTeam.do", "{\"retCode\":\"0\"}");
        VideoPlayerDetailActivity.startMatchLive(RuntimeEnvironment.getApplication(), true, "m2001", null);
        VideoPlayerDetailActivity room = LiveRoom.open(LiveRoom.startedIntent()).get();
        View header = room.getDetailFragment().getView().findViewById(R.id.live_detail_header_container);
        assertTrue(LiveRoom.shows(header, "Reds"));
        assertTrue(LiveRoom.shows(header, "Blues"));
        assertEquals("2001", room.getDetailFragment().getVideoPlayerFragment().getSectionId());
        for (int icon : new int[]{R.id.fragment_video_end_home_icon, R.id.fragment_video_end_guest_icon}) {
            ImageView view = header.findViewById(icon);
            until(() -> view.getDrawable() instanceof BitmapDrawable);
            Screen.laidOut(room.getWindow().getDecorView());
            assertEquals(view.getLayoutParams().height, view.getHeight());
        }
        int[] strip = new int[2];
        room.findViewById(R.id.live_info_tabs).getLocationInWindow(strip);
        assertTrue("tab strip at " + strip[1], strip[1] + room.findViewById(R.id.live_info_tabs).getHeight() <= Screen.HEIGHT);
        assertFalse(LiveRoom.shows(header, "购买"));
        assertTrue(LiveRoom.shows(header, "3") && LiveRoom.shows(header, "4")); // the support counts
        LiveRoom.assertReadable(header);

        header.findViewById(R.id.home_team_praise_vi).performClick();
        until(() -> !server.received("/sportlive-sit.example/sportlive-web/support/supportTeam.do").isEmpty());
        until(() -> ((com.mivaro.live.view.PraiseAgainstClickView) header.findViewById(R.id.home_team_praise_vi)).isPraised());
        LiveRoom.assertReadable(header); // the supported team's count in its praised colour
        for (StubServer.Received r : server.received()) {
            if (r.uri.contains("supportTeam.do")) {
                assertTrue(r.uri, r.uri.contains("matchId=m2001") && r.uri.contains("teamFlag=0"));
            }
        }
    }

    /** The overview's comment card shows its stars; a tap asks a signed-out user to sign in, and opens the room's comment pop once signed in. */
    @Test
    public void commentCardOpensTheCommentPop() throws Exception {
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        final View cards = room.getDetailFragment().getLiveInfoFragment().findTab(LiveInfoFragment.TAB_OVERVIEW).getView();
        until(() -> cards.findViewById(R.id.rating_bar) != null);
        View card = cards.findViewById(R.id.rating_bar);
        assertTrue("the card shows its stars", card.isShown() && card.getHeight() > 0);
        while (card != cards && card.getId() != R.id.root) {
            card = (View) card.getParent();
        }
        assertEquals("the stars lie in the card's click target", R.id.root, card.getId());
        card.performClick();
        assertEquals(LoginStubActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        PPUserAccessManager.login("fan", "tk", null);
        card.performClick();
        assertTrue(LiveRoom.latestPopup() instanceof LiveMatchCommentPop);
        assertTrue(LiveRoom.latestPopup().isShowing());
    }

    /**
     * The MVP tab shows the match's candidates and prize pool from its MVP service, their served faces at their
     * layout size and both rows' supports on the screen at open, a team's empty slot without one; a candidate's support
     * opens the vote pop on its own ground, whose plus and vote buttons send the votes. The guess-star entry shows, off the
     * candidates' buttons.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn as ModuleStart draws it, its text measured
    public void mvpTab() throws Exception {
        PPUserAccessManager.login("fan", "tk", null);
        String logo = "\"playerLogo\":\"" + server.picture("faces.example/face.png", 300) + "\"";
        server.answer("mvp.example/mvp/info.do", "{\"retCode\":\"0\",\"data\":{\"totalPrize\":\"12345\",\"status\":\"1\",\"closeTime\":\"4102444800000\","
                + "\"homePlayerList\":[{\"playerId\":\"p1\",\"playerName\":\"Ann\",\"voteCount\":\"3\",\"voteFormat\":\"3\"," + logo + "},{\"playerId\":\"p3\",\"playerName\":\"Cy\"," + logo + "}],"
                + "\"awayPlayerList\":[{\"playerId\":\"p2\",\"playerName\":\"Bo\"," + logo + "}]}}");
        VideoPlayerDetailActivity.startPlayerWithTab(RuntimeEnvironment.getApplication(), true, "1001", "", "", 0, null, 3); // on the MVP tab
        VideoPlayerDetailActivity room = LiveRoom.open(LiveRoom.startedIntent()).get();
        final Fragment mvp = LiveRoom.selectTab(room, LiveInfoFragment.TAB_MVP);
        final RecyclerView list = (RecyclerView) mvp.getView().findViewById(R.id.general_rv);
        until(() -> LiveRoom.listShows(list, "12,345") && LiveRoom.listShows(list, "Ann")
                && "1200".equals(((TextView) mvp.getView().findViewById(R.id.tv_my_cion)).getText().toString()));
        assertTrue(LiveRoom.find(room.getWindow().getDecorView(), v -> v instanceof com.mivaro.live2.view.GuessStarEntryView).isShown());
        list.scrollToPosition(0); // as it opened
        for (String name : new String[]{"Ann", "Bo", "Cy"}) {
            until(() -> LiveRoom.findText(Screen.laidOut(room.getWindow().getDecorView()), name) != null
                    && ((ImageView) ((View) LiveRoom.findText(list, name).getParent()).findViewById(R.id.tv_player_logo)).getDrawable() instanceof BitmapDrawable);
            View row = (View) LiveRoom.findText(Screen.laidOut(room.getWindow().getDecorView()), name).getParent();
            View face = row.findViewById(R.id.tv_player_logo);
            assertEquals(name, face.getLayoutParams().height, face.getHeight());
            assertEquals(name, face.getLayoutParams().width, face.getWidth());
            assertTrue(name + "'s face in its row", face.getBottom() <= row.getHeight());
            View support = row.findViewById(R.id.support_);
            int[] at = new int[2];
            support.getLocationInWindow(at);
            assertTrue(name + "'s support at " + at[1], support.getHeight() > 0 && at[1] + support.getHeight() <= Screen.HEIGHT);
        }
        // the away team's empty slot beside Cy shows no 支持
        assertEquals(3, LiveRoom.findAll(list, TextView.class, new ArrayList<TextView>()).stream().filter(t -> t.getId() == R.id.support_ && t.isShown()).count());
        Screen.tap(room.getWindow().getDecorView(), ((View) LiveRoom.findText(list, "Ann").getParent()).findViewById(R.id.support_));
        View pop = LiveRoom.latestPopup().getContentView();
        assertTrue(LiveRoom.onOwnBackground(pop.findViewById(R.id.tv_player_name), pop));
        assertTrue(((TextView) pop.findViewById(R.id.cancel)).getText().length() > 0);
        Screen.tap(pop, pop.findViewById(R.id.iv_plus));
        Screen.tap(pop, pop.findViewById(R.id.iv_plus));
        Screen.tap(pop, pop.findViewById(R.id.bt_vote));
        until(() -> !server.received("submitOrder.do").isEmpty());
        StubServer.Received vote = server.received("submitOrder.do").get(0);
        assertTrue(vote.body, vote.body.contains("\"playerId\":\"p1\",\"voteNum\":\"2\""));
    }

    /** With the room's entries (宝箱, 红包雨, 红包) and the guess-star entry showing, a finger on each tab of the strip selects it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tabsTakeAFingerBesideTheEntries() throws Exception {
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        final View screen = room.getWindow().getDecorView();
        final View column = room.findViewById(R.id.live_detail_event_icons);
        until(() -> LiveRoom.shows(column, "宝箱") && LiveRoom.shows(column, "红包雨") && LiveRoom.shows(column, "红包")
                && LiveRoom.find(screen, v -> v instanceof com.mivaro.live2.view.GuessStarEntryView).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // the rain entry's tip, over it for six seconds, goes
        TabLayout tabs = room.findViewById(R.id.live_info_tabs);
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            tabs.scrollTo(Math.max(Math.min(tabs.getScrollX(), tab.getLeft()), tab.getRight() - tabs.getWidth()), 0); // the strip swiped to show it
            Screen.tap(screen, tab);
            assertEquals(i, tabs.getSelectedTabPosition());
        }
    }

    /** Pages two or more tabs away come back when their tab is pressed again, with frames drawn between presses. */
    @Test
    public void pagesComeBackWhenTheirTabIsPressedAgain() throws Exception {
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        View screen = room.getWindow().getDecorView();
        LiveInfoFragment info = room.getDetailFragment().getLiveInfoFragment();
        TabLayout tabs = room.findViewById(R.id.live_info_tabs);
        for (int i : new int[] {3, 5, 4, 3, 7, 5, 7, 0, 1, 2, 3, 4, 5, 6, 7, 0, 2}) {
            View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            tabs.scrollTo(Math.max(Math.min(tabs.getScrollX(), tab.getLeft()), tab.getRight() - tabs.getWidth()), 0);
            Screen.forgetTaps();
            Screen.tap(screen, tab);
            drawFrames(screen);
            Fragment page = info.findTab(info.getCurrentTabCode());
            assertEquals(i, tabs.getSelectedTabPosition());
            assertTrue("page " + i, page != null && page.getView() != null && page.getView().isShown());
        }
    }

    /** A room whose tabs hold the gold quiz far from the first opens on its overview (the pager makes only the pages near it). */
    @Test
    public void aRoomListingTheQuizFarAwayOpens() throws Exception {
        Path detail = server.folder().toPath().resolve("livedetail-sit.example/live/section__1001.htm");
        String json = new String(Files.readAllBytes(detail), "UTF-8");
        Files.write(detail, json.replace("{\"name\":\"Guess Star\",\"code\":\"bigGuess\"}",
                "{\"name\":\"Guess Star\",\"code\":\"bigGuess\"},{\"name\":\"Quiz\",\"code\":\"quiz\"}").getBytes("UTF-8"));
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        LiveInfoFragment info = room.getDetailFragment().getLiveInfoFragment();
        assertEquals(8, info.indexOf(LiveInfoFragment.TAB_QUIZ));
        drawFrames(room.getWindow().getDecorView());
        assertTrue(info.findTab(LiveInfoFragment.TAB_OVERVIEW).getView().isShown());
    }

    /** A finished match's quiz tab is the after-match page; with three ranks its head shows each face with its name and gold, and 更多排行 opens the ranking; a drag shows them whole. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void afterMatchQuizShowsTheTopThree() throws Exception {
        finishedRoomWithQuizTab();
        server.answer("sportlive-sit.example/sportlive-web/goldGuess/afterLiveGuessInfo.do", "{\"retCode\":\"0\",\"data\":{\"rankUrl\":\"http://rank.example/r?m=1\","
                + "\"rankList\":[{\"username\":\"Kestrel99\",\"gold\":\"9800\"},{\"username\":\"Osprey\",\"gold\":\"7600\"},{\"username\":\"Merlin\",\"gold\":\"5100\"}]}}");
        PPUserAccessManager.login("fan", "tk", null);
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        final View page = LiveRoom.selectTab(room, LiveInfoFragment.TAB_QUIZ).getView();
        final View screen = room.getWindow().getDecorView();
        StandInServer.until(() -> LiveRoom.shows(Screen.laidOut(screen), "Merlin"));
        drawFrames(screen);
        View top = page.findViewById(R.id.ll_guess_top_three);
        int[] places = new int[3];
        String[][] ranks = {{"Kestrel99", "9800"}, {"Osprey", "7600"}, {"Merlin", "5100"}};
        for (int i = 0; i < 3; i++) {
            View rank = (View) LiveRoom.findText(top, ranks[i][0]).getParent();
            View face = LiveRoom.find(rank, v -> v instanceof com.mivaro.sports.modulepublic.widget.CircleImageView);
            assertTrue(face.isShown() && face.getWidth() > 0 && LiveRoom.shows(rank, ranks[i][1]));
            Rect inTop = new Rect(0, 0, rank.getWidth(), rank.getHeight());
            ((ViewGroup) top).offsetDescendantRectToMyCoords(rank, inTop);
            assertTrue(ranks[i][0] + " drawn in its group", inTop.bottom <= top.getHeight());
            places[i] = inTop.left;
        }
        assertTrue("side by side", places[0] < places[1] && places[1] < places[2]);
        Screen.drag(screen, page.findViewById(R.id.tv_more_quiz), -600);
        Rect shown = new Rect(); // the list takes the page under its head: a drag brings the faces, golds and 更多排行 on screen at once
        assertTrue("the top three whole on screen", top.getGlobalVisibleRect(shown) && shown.height() == top.getHeight());
        Screen.tap(screen, page.findViewById(R.id.tv_more_guess_ranking));
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(com.mivaro.view.webview.UniformWebViewActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The after-match quiz page asks for its listed guesses' match states again at each interval the hall gives, not only once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void afterMatchQuizKeepsRefreshingItsMatches() throws Exception {
        finishedRoomWithQuizTab();
        server.answer("sportlive-sit.example/sportlive-web/goldGuess/afterLiveGuessInfo.do", "{\"retCode\":\"0\",\"data\":{\"guessList\":["
                + "{\"matchInfo\":{\"matchId\":7},\"question\":{\"gid\":\"g1\",\"title\":\"Who wins?\",\"status\":\"1\"}}]}}");
        server.answer("livex-sit.example/slplus-web/lottery/solutions/exist.do", "{\"retCode\":\"0\",\"data\":{\"list\":[]}}");
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        LiveRoom.selectTab(room, LiveInfoFragment.TAB_QUIZ);
        View screen = room.getWindow().getDecorView();
        until(() -> LiveRoom.shows(screen, "Who wins?"));
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        until(() -> server.received("goldGuess/matchReal.do").size() >= 2);
    }

    /** The room's match is over, its tabs hold the quiz, and the quiz hall refreshes every 30 s. */
    private void finishedRoomWithQuizTab() throws Exception {
        Path detail = server.folder().toPath().resolve("livedetail-sit.example/live/section__1001.htm");
        String json = new String(Files.readAllBytes(detail), "UTF-8");
        Files.write(detail, json.replace("\"liveFlag\":\"1\"", "\"liveFlag\":\"2\"").replace("{\"name\":\"Guess Star\",\"code\":\"bigGuess\"}",
                "{\"name\":\"Guess Star\",\"code\":\"bigGuess\"},{\"name\":\"Quiz\",\"code\":\"quiz\"}").getBytes("UTF-8"));
        server.answer("guess-sit.example/guess-web/goldGuess/hallConfig.do",
                "{\"retCode\":\"0\",\"data\":{\"dataRefresh\":{\"oddsRefreshSecond\":\"30\",\"scoreRefreshSecond\":\"30\"}}}");
    }

    /** Of two rooms' after-match quiz pages, made one after the other, the first one shown asks for its own match's bets and guesses. */
    @Test
    public void afterMatchQuizAsksForItsOwnMatch() throws Exception {
        server.answer("guess-sit.example/guess-web/goldGuess/hallConfig.do",
                "{\"retCode\":\"0\",\"data\":{\"dataRefresh\":{\"oddsRefreshSecond\":\"30\",\"scoreRefreshSecond\":\"30\"}}}");
        String gold = "http://guess-sit.example/guess-web/goldGuess/detail.do?matchId=";
        LiveAfterQuizFragment first = LiveAfterQuizFragment.newInstance("m1001", "1001", gold + "m1001", "", "", "");
        LiveAfterQuizFragment.newInstance("m2001", "2001", gold + "m2001", "", "", "");
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, first).commitNow();
        until(() -> !server.received("chipInConfig.do").isEmpty() && !server.received("afterLiveGuessInfo.do").isEmpty());
        assertTrue(server.received("chipInConfig.do").get(0).uri, server.received("chipInConfig.do").get(0).uri.contains("matchId=m1001"));
        assertTrue(server.received("afterLiveGuessInfo.do").get(0).uri, server.received("afterLiveGuessInfo.do").get(0).uri.contains("matchId=m1001"));
    }

    /** Draws the screen for 40 frames, as the pager moves to its page while it draws. */
    private static void drawFrames(View screen) {
        Bitmap frame = Bitmap.createBitmap(Screen.WIDTH, Screen.HEIGHT, Bitmap.Config.ARGB_8888);
        for (int f = 0; f < 40; f++) {
            Screen.laidOut(screen).draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * On the overview, MVP, odds and news tabs a drag up hides the room's header and drags down
     * bring it back whole; with the header shown, a drag down refreshes the page.
     */
    @Test
    public void dragsDownBringTheHeaderBackBeforeRefreshing() throws Exception {
        server.answer("mvp.example/mvp/info.do", MVP);
        serveOdds();
        server.answer("news.example/report.do", NEWS);
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        View screen = room.getWindow().getDecorView();
        AppBarLayout header = (AppBarLayout) ((ViewGroup) room.findViewById(R.id.live_detail_coordinator)).getChildAt(0);
        for (String code : new String[] {LiveInfoFragment.TAB_OVERVIEW, LiveInfoFragment.TAB_ODDS, LiveInfoFragment.TAB_NEWS, LiveInfoFragment.TAB_MVP}) {
            View page = LiveRoom.selectTab(room, code).getView();
            drawFrames(screen);
            Screen.drag(screen, page, -400);
            assertEquals(code, -header.getTotalScrollRange(), header.getTop());
            for (int i = 0; i < 4 && header.getTop() < 0; i++) {
                Screen.drag(screen, page, 400);
            }
            assertEquals(code, 0, header.getTop());
        }
        View mvp = LiveRoom.selectTab(room, LiveInfoFragment.TAB_MVP).getView();
        PtrFrameLayout pull = (PtrFrameLayout) LiveRoom.find(mvp, v -> v instanceof PtrFrameLayout);
        until(() -> !pull.isRefreshing()); // the page's first load, begun when it first showed, has come back
        drawFrames(screen);
        int asked = server.received("mvp.example/mvp/info.do").size();
        Screen.drag(screen, mvp, 400);
        until(() -> server.received("mvp.example/mvp/info.do").size() > asked);
    }

    /** A signed-in user's "my supports" in the MVP tab opens the list of the match's supports. */
    @Test
    public void mySupportsFromTheMvpTab() throws Exception {
        PPUserAccessManager.login("fan", "tk", null);
        VideoPlayerDetailActivity.startPlayerWithTab(RuntimeEnvironment.getApplication(), true, "1001", "", "", 0, null, 3); // on the MVP tab
        VideoPlayerDetailActivity room = LiveRoom.open(LiveRoom.startedIntent()).get();
        Screen.tap(room.getWindow().getDecorView(), LiveRoom.selectTab(room, LiveInfoFragment.TAB_MVP).getView().findViewById(R.id.tv_support)); // 我的支持, where it shows
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveMySupportActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m1001", started.getStringExtra("matchid"));
    }

    /**
     * The odds tab lists the play types of the odds URL, then the bookmakers' odds of the first, whose first row
     * shows under the header; a drag down on the odds asks for them again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // its figures measured as drawn
    public void oddsTab() throws Exception {
        serveOdds();
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        final Fragment odds = LiveRoom.selectTab(room, LiveInfoFragment.TAB_ODDS);
        // the odds tab holds its play types' lists as its own child fragments
        until(() -> "1.90".equals(firstHomeOdds(odds.getChildFragmentManager())));
        View screen = room.getWindow().getDecorView();
        drawFrames(screen);
        RecyclerView list = oddsList(odds.getChildFragmentManager());
        View home = LiveRoom.findText(list, "1.90");
        int[] at = new int[2];
        home.getLocationInWindow(at);
        assertTrue("the first bookmaker row shows", home.getHeight() > 0 && at[1] + home.getHeight() <= Screen.HEIGHT);
        // each row's name and figures (unchanged, risen, fallen, of an unknown flag) read on its ground, and each rise or fall
        // mark, also after a five-character figure, lies beside its figure, clear of the next
        int rows = 0;
        for (ViewGroup row : LiveRoom.findAll(list, ViewGroup.class, new ArrayList<ViewGroup>())) {
            if (row.getId() == R.id.ll_odds_root) {
                rows++;
                LiveRoom.assertReadable(row);
                for (ImageView mark : LiveRoom.findAll(row, ImageView.class, new ArrayList<ImageView>())) {
                    Rect m = new Rect();
                    if (mark.isShown() && mark.getGlobalVisibleRect(m)) {
                        int clear = Math.round(2 * mark.getResources().getDisplayMetrics().density);
                        m.inset(-clear, -clear); // a mark less than 2 dp from a figure counts as over it
                        for (TextView figure : LiveRoom.findAll(row, TextView.class, new ArrayList<TextView>())) {
                            Rect f = new Rect();
                            assertFalse(figure.getText() + " under a mark", figure.isShown() && figure.getGlobalVisibleRect(f) && Rect.intersects(m, f));
                        }
                    }
                }
            }
        }
        assertEquals(2, rows);
        int asked = server.received("odds.do?matchId=m1001&type=0").size();
        Screen.drag(screen, list, 400);
        until(() -> server.received("odds.do?matchId=m1001&type=0").size() > asked);
    }

    /** The bookmakers' list of the odds tab's play type on screen, or null. */
    private static RecyclerView oddsList(android.support.v4.app.FragmentManager fm) {
        Fragment data = null;
        for (Fragment f : fm.getFragments()) {
            data = f instanceof LiveOddsDataFragment ? f : data;
        }
        return data == null || data.getView() == null ? null : (RecyclerView) data.getView().findViewById(R.id.general_rv);
    }

    /** The home odds of the first bookmaker row as the list binds it (the list's header, already in place, is skipped). */
    private static String firstHomeOdds(android.support.v4.app.FragmentManager fm) {
        RecyclerView list = oddsList(fm);
        View row = list == null ? null : LiveOddsDataFragmentTest.oddsRow(list);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_home)).getText().toString();
    }

    /** The pictures tab fills from the section's picture-text channel, leaving out the message type it does not show. */
    @Test
    public void picTextTab() throws Exception {
        server.answer("livex-sit.example/slplus-web/illustrate/getMessage.do?channelId=c1001", "{\"retCode\":\"0\",\"data\":{\"newestId\":\"2\",\"oldestId\":\"1\","
                + "\"messageList\":[{\"messageId\":\"2\",\"messageType\":\"2\",\"nodeValue\":\"a\",\"content\":\"Goal\"},"
                + "{\"messageId\":\"1\",\"messageType\":\"9\",\"nodeValue\":\"a\"}]}}");
        final Fragment pics = LiveRoom.selectTab(LiveRoom.open().get(), LiveInfoFragment.TAB_PIC_TEXT);
        until(() -> pics.getView().findViewById(R.id.start_page).getVisibility() == View.GONE);
        assertEquals(1, ((RecyclerView) pics.getView().findViewById(R.id.general_rv)).getAdapter().getItemCount());
    }

    /** A full first page of 30 pictures, one of a type the tab leaves out, still loads the older ones when scrolled to its end. */
    @Test
    public void picTextFullPageLoadsOlderOnes() throws Exception {
        StringBuilder messages = new StringBuilder();
        for (int id = 30; id >= 1; id--) {
            messages.append(id < 30 ? "," : "").append("{\"messageId\":\"").append(id).append("\",\"messageType\":\"")
                    .append(id == 1 ? "9" : "2").append("\",\"nodeValue\":\"a\",\"content\":\"Note ").append(id).append("\"}");
        }
        server.answer("livex-sit.example/slplus-web/illustrate/getMessage.do?channelId=c1001",
                "{\"retCode\":\"0\",\"data\":{\"newestId\":\"30\",\"oldestId\":\"1\",\"messageList\":[" + messages + "]}}");
        final Fragment pics = LiveRoom.selectTab(LiveRoom.open().get(), LiveInfoFragment.TAB_PIC_TEXT);
        final RecyclerView list = (RecyclerView) pics.getView().findViewById(R.id.general_rv);
        until(() -> list.getAdapter().getItemCount() >= 29);
        Screen.laidOut(list.getRootView());
        list.scrollBy(0, 100_000);
        until(() -> !server.received("illustrate/getHisMessage.do").isEmpty());
    }

    /**
     * The news tab, made unseen beside the odds tab, lists the section's news and forwarded videos once
     * shown; a tapped article opens its page.
     */
    @Test
    public void newsTab() throws Exception {
        server.answer("news.example/report.do", NEWS);
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        LiveRoom.selectTab(room, LiveInfoFragment.TAB_ODDS);
        final int[] idled = {0};
        until(() -> ++idled[0] > 40); // the pager makes the news tab beside the odds tab: about 2 s for its answers
        final Fragment news = LiveRoom.selectTab(room, LiveInfoFragment.TAB_NEWS);
        final RecyclerView list = (RecyclerView) news.getView().findViewById(R.id.general_rv);
        until(() -> LiveRoom.listShows(list, "Late winner") && LiveRoom.listShows(list, "All the goals"));
        View row = LiveRoom.findText(list, "Late winner");
        while (row != list && row.getId() != R.id.news_root) {
            row = (View) row.getParent();
        }
        assertEquals("the title lies in the row's click target", R.id.news_root, row.getId());
        row.performClick();
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals("http://news.example/n1.html", started.getStringExtra("webview_url"));
    }

    /** A news answer with an error code ends the news tab's refresh and shows its no-data view. */
    @Test
    public void newsErrorAnswerEndsTheRefreshAndShowsNoData() throws Exception {
        server.answer("news.example/report.do", "{\"retCode\":\"1\"}");
        final Fragment news = LiveRoom.selectTab(LiveRoom.open().get(), LiveInfoFragment.TAB_NEWS);
        final PtrFrameLayout pull = (PtrFrameLayout) news.getView().findViewById(R.id.pull_lo);
        until(() -> !server.received("news.example/report.do").isEmpty()); // asked from the page's refresh
        until(() -> !pull.isRefreshing());
        assertNotNull(LiveRoom.find(pull, v -> v instanceof NoDataView));
    }

    /** A page reaches the JavaScript interfaces its WebView had when the page was loaded. */
    @Implements(WebView.class)
    public static class LoadedPage extends ShadowWebView {
        Object callbackAtLoad;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            callbackAtLoad = getJavascriptInterface("livejscallback");
            super.loadUrl(url);
        }
    }

    /** A player tapped in the data tab's page opens his absence pop. */
    @Test
    @Config(shadows = LoadedPage.class)
    public void injuredPlayerFromTheDataTab() throws Exception {
        server.answer("live-sit.example/slsp-web/lineup/getAbsentPlayerInfo.do", "{\"retCode\":\"0\",\"data\":{\"reason\":\"Knee\",\"url\":\"http://share.example/p7\","
                + "\"baseData\":{\"playerId\":\"p7\",\"playerName\":\"Tom Hart\",\"teamName\":\"Reds\"},"
                + "\"expected\":{\"total\":2,\"list\":[{\"homeTeamName\":\"Reds\",\"guestTeamName\":\"Owls\"},{\"homeTeamName\":\"Foxes\",\"guestTeamName\":\"Reds\"}]},"
                + "\"already\":{\"total\":2,\"wins\":1,\"losses\":1,\"list\":[{\"homeTeamName\":\"Reds\",\"guestTeamName\":\"Lions\"},{\"homeTeamName\":\"Bees\",\"guestTeamName\":\"Reds\"}]}}}");
        Fragment data = LiveRoom.selectTab(LiveRoom.open().get(), LiveInfoFragment.TAB_DATA);
        WebView web = (WebView) data.getView().findViewById(com.mivaro.sports.modulepublic.R.id.home_image_text_webview);
        final Object bridge = ((LoadedPage) Shadow.extract(web)).callbackAtLoad;
        assertNotNull(bridge);
        final java.lang.reflect.Method tap = bridge.getClass().getDeclaredMethod("onInjuryPlayerClicked", String.class);
        tap.setAccessible(true);
        Thread page = new Thread(() -> { // a page calls from its own thread
            try {
                tap.invoke(bridge, "p7");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        page.start();
        page.join();
        until(() -> LiveRoom.latestPopup() instanceof PlayerStatInjurePop);
        assertTrue(LiveRoom.shows(LiveRoom.latestPopup().getContentView(), "Tom Hart"));
        RecyclerView missed = (RecyclerView) LiveRoom.latestPopup().getContentView().findViewById(R.id.rv_injure_pop_former_absent);
        until(() -> LiveRoom.shows(missed, "Lions") && LiveRoom.shows(missed, "Bees"));
        View pop = LiveRoom.latestPopup().getContentView();
        Screen.tap(pop, pop.findViewById(R.id.ll_injure_pop_share)); // 分享 opens the share pop
        assertTrue(LiveRoom.latestPopup() instanceof PlayerStatInjureSharePop && LiveRoom.latestPopup().isShowing());
        assertTrue(LiveRoom.shows(LiveRoom.latestPopup().getContentView(), "Tom Hart"));
        for (StubServer.Received r : server.received()) {
            if (r.uri.contains("getAbsentPlayerInfo.do")) {
                assertTrue(r.uri, r.uri.contains("playerId=p7") && r.uri.contains("matchId=m1001"));
            }
        }
    }
}
