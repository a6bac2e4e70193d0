/*
 * Opens the live room activity under Robolectric against the example data that
 * LiveRoom.serveExample places on the server rule, and checks what the room shows and does:
 * header, player and tabs, the tab a launch names, retry after a failed load, back key and
 * orientation, pay state, overview cards, sharing, the ad, the data web tab and replays. Each test
 * either opens the room with LiveRoom.open, or first calls a VideoPlayerDetailActivity start
 * method and then opens with LiveRoom.startedIntent so the launch extras reach the activity. Tests
 * that change the data rewrite files or add answers before opening, because the room reads them in
 * its first load. Loads that finish later are awaited with StandInServer.until, which polls a
 * condition.
 */
package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.logic.fragment.NoDataFragment;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.logic.fragment.LiveWebFragment;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.stubserver.StubServer;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerFragment;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The live room as its launchers open it, on the examples/live-room data. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * JUnit makes a new test instance, and so a new server, for each test; tests read and rewrite
     * files under its folder and inspect the requests it received.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @After
    public void close() {
        // Runs after each test, pass or fail, so that rooms opened by one test are not carried
        // into the next.
        LiveRoom.closeAll();
    }

    @Before
    public void data() throws Exception {
        // The example data must be in place before any room opens, since the room requests its
        // section as it is created; tests that alter a file do so after this and before opening.
        LiveRoom.serveExample(server);
    }

    /** The room loads its section and shows the header, the player in the video container and the tabs of the data. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn as ModuleStart draws it, its text measured
    public void roomShowsHeaderPlayerAndTabs() throws Exception {
        // LiveRoom.open returns the activity controller, and get() is the activity it set up.
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        LiveDetailFragment detail = room.getDetailFragment();
        // The view model is scoped to the activity, so this is the instance the room loaded into;
        // section id 1001 shows that the section request was answered.
        assertEquals("1001", ViewModelProviders.of(room).get(LiveDetailViewModel.class).getLiveDetailEntity().sectionInfo.id);
        assertTrue(LiveRoom.shows(detail.getView().findViewById(R.id.live_detail_header_container), "Cup Night Live"));

        VideoPlayerFragment player = detail.getVideoPlayerFragment();
        // The player's view sits directly in the detail fragment's video container, not wrapped in
        // another layout.
        assertSame(detail.getVideoContainer(), player.getView().getParent());
        assertEquals("1001", player.getSectionId());
        assertTrue(player.isPlayStart());

        LiveInfoFragment info = detail.getLiveInfoFragment();
        TabLayout tabs = (TabLayout) info.getView().findViewById(R.id.live_info_tabs);
        // Eight tabs come from the example data, and the fourth, at index 3, is labelled Odds.
        assertEquals(8, tabs.getTabCount());
        assertEquals("Odds", tabs.getTabAt(3).getText().toString());
        // Layout is forced so that each TextView has a Layout and a line count; under native
        // graphics the text is measured with real fonts.
        Screen.laidOut(room.getWindow().getDecorView());
        for (int i = 0; i < tabs.getTabCount(); i++) { // each label shows whole: one line, not cut
            // The TabLayout's first child is its strip of tab views, and the first TextView inside
            // each tab view is its label.
            TextView label = (TextView) LiveRoom.find(((ViewGroup) tabs.getChildAt(0)).getChildAt(i), v -> v instanceof TextView);
            assertTrue(label.getText() + " is cut", label.getLineCount() == 1 && label.getLayout().getEllipsisCount(0) == 0);
        }
        assertEquals(LiveInfoFragment.TAB_OVERVIEW, info.getCurrentTabCode());
        // The overview tab fragment sits two fragments deep: its parent is the info fragment,
        // whose parent is the detail fragment.
        assertSame(detail, info.findTab(LiveInfoFragment.TAB_OVERVIEW).getParentFragment().getParentFragment());
    }

    /** A launch that names a tab position opens on that tab. */
    @Test
    public void launchOpensTheTabItNames() throws Exception {
        // The final argument, 3, is the tab position; LiveRoom.startedIntent then supplies the
        // intent this call launched, so the room is built from its extras.
        VideoPlayerDetailActivity.startPlayerWithTab(org.robolectric.RuntimeEnvironment.getApplication(),
                true, "1001", "", "", 0, null, 3);
        VideoPlayerDetailActivity room = LiveRoom.open(LiveRoom.startedIntent()).get();
        // Launch position 3 selects the tab whose code is TAB_MVP.
        assertEquals(LiveInfoFragment.TAB_MVP, room.getDetailFragment().getLiveInfoFragment().getCurrentTabCode());
    }

    /** A failed load shows the empty page, whose retry loads the room. */
    @Test
    public void failedLoadRetries() throws Exception {
        // Deleting the section file leaves the server without an answer for the section, so the
        // first load fails; its bytes are kept so the file can be restored for the retry.
        final java.io.File detailFile = new java.io.File(server.folder(), "livedetail-sit.example/live/section__1001.htm");
        final byte[] saved = java.nio.file.Files.readAllBytes(detailFile.toPath());
        detailFile.delete();
        VideoPlayerDetailActivity.startPlayer(org.robolectric.RuntimeEnvironment.getApplication(), true, "1001", "", "", 0, null);
        // setup() runs create, start, resume and visible on the activity, so the failing load
        // starts here.
        final VideoPlayerDetailActivity room = org.robolectric.Robolectric.buildActivity(VideoPlayerDetailActivity.class, LiveRoom.startedIntent()).setup().get();
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The empty page takes the place of the info container's content when the load
                // fails.
                return room.getDetailFragment().getChildFragmentManager().findFragmentById(R.id.live_detail_info_container) instanceof NoDataFragment;
            }
        });
        // The file is restored before the tap, so the request the retry makes finds the section
        // again.
        java.nio.file.Files.write(detailFile.toPath(), saved);
        android.widget.Button retry = (android.widget.Button) room.getDetailFragment().getChildFragmentManager()
                .findFragmentById(R.id.live_detail_info_container).getView().findViewById(R.id.no_data_btn);
        assertTrue("the retry has a word", retry.getText().length() > 0);
        Screen.tap(room.getWindow().getDecorView(), retry);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The info fragment appearing is taken as proof that the retry loaded the room.
                return room.getDetailFragment().getLiveInfoFragment() != null;
            }
        });
    }

    /**
     * In portrait the back key closes the guessing leader board, then the room; in landscape the
     * player alone fills the screen and back turns the room to portrait first.
     */
    @Test
    public void backClosesTheLeaderBoardFirst() throws Exception {
        ActivityController<VideoPlayerDetailActivity> controller = LiveRoom.open();
        VideoPlayerDetailActivity room = controller.get();
        com.mivaro.live2.model.TitleInfo rank = new com.mivaro.live2.model.TitleInfo();
        rank.title = "http://guess.example/rank.html";
        rank.subtitle = "12 points";
        // The main looper must idle before the room's subscriber handles the TitleInfo, whose
        // title is the page link and whose subtitle the points text.
        com.hwangjr.rxbus.RxBus.get().post(rank); // as the big-guess ranking posts it
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // isPopupShowing is a static flag, read through the class rather than through a fragment
        // instance.
        assertTrue(LiveInfoFragment.isPopupShowing);
        android.view.ViewGroup tabArea = (android.view.ViewGroup) room.getDetailFragment().getLiveInfoFragment().getView();
        // The board is added as the last child of the info fragment's root view.
        assertTrue(tabArea.getChildAt(tabArea.getChildCount() - 1) instanceof com.mivaro.live2.view.GuessLeaderBoardView);

        room.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!LiveInfoFragment.isPopupShowing && !room.isFinishing());
        // Back removed the board and left the room open, so the root is down to its one original
        // child.
        assertEquals(1, tabArea.getChildCount());

        // turn(controller, true) puts the room into landscape.
        LiveRoom.turn(controller, true);
        View roomView = room.getDetailFragment().getView();
        View playerArea = (View) room.getDetailFragment().getVideoContainer().getParent();
        // In landscape the player's area is as tall as the whole detail view.
        assertEquals(roomView.getHeight(), playerArea.getHeight());
        assertTrue(!roomView.findViewById(R.id.live_detail_coordinator).isShown() && !roomView.findViewById(R.id.live_detail_top_bar).isShown());
        room.onBackPressed();
        // The first back press in landscape only asks for portrait; the room does not finish.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        LiveRoom.turn(controller, false);
        // Back in portrait, the coordinator shows again and the player takes less than half the
        // height.
        assertTrue(roomView.findViewById(R.id.live_detail_coordinator).isShown() && playerArea.getHeight() < roomView.getHeight() / 2);
        assertTrue(!room.isFinishing());
        // With no board open and the room in portrait, the top bar's back finishes the room.
        Screen.tap(room.getWindow().getDecorView(), roomView.findViewById(R.id.live_detail_top_bar).findViewById(R.id.iv_back));
        assertTrue(room.isFinishing());
    }

    /** The room asks the goods service for its paid section and keeps the price in the view model. */
    @Test
    public void payStateLoaded() throws Exception {
        // The pay list is LiveData filled after the room opens, so it is polled until it is
        // non-null.
        final LiveDetailViewModel vm = ViewModelProviders.of(LiveRoom.open().get()).get(LiveDetailViewModel.class);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vm.getSectionPayList().getValue() != null;
            }
        });
        List<SectionPayEntity> pays = vm.getSectionPayList().getValue();
        // The example data's paid section is 1002, priced 6.0; a delta of 0 requires the exact
        // price.
        assertEquals("1002", pays.get(0).sectionId);
        assertEquals(6.0, pays.get(0).price, 0);
        boolean asked = false;
        for (StubServer.Received r : server.received()) {
            // A request counts if its path is the goods batchGet call and its query names rightsNo
            // 1002; the |= keeps the flag true once any request matches.
            asked |= r.uri.startsWith("/goods-sit.example/goods-web/goods/batchGet.do?") && r.uri.contains("rightsNo=1002");
        }
        assertTrue(asked);
    }

    /** The overview tab shows the detail's cards (the commentators side by side), then the overview's. */
    @Test
    public void overviewCards() throws Exception {
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        Fragment cate = room.getDetailFragment().getLiveInfoFragment().findTab(LiveInfoFragment.TAB_OVERVIEW);
        final RecyclerView cards = (RecyclerView) cate.getView().findViewById(R.id.live_cate_list);
        // The commentator card is the one showing Ann Lee, and its nested list has the id
        // recycler_view.
        assertTrue(LiveRoom.listShows(cards, "Ann Lee"));
        View commentators = cards.findViewById(R.id.recycler_view);
        View ann = LiveRoom.findText(commentators, "Ann Lee");
        View bo = LiveRoom.findText(commentators, "Bo Chen");
        assertTrue("both commentators in view", ann != null && bo != null);
        int[] a = new int[2];
        int[] b = new int[2];
        ann.getLocationInWindow(a);
        bo.getLocationInWindow(b);
        // Worked case: if Ann starts at x=20 and is 100 wide, Bo must start at 120 or later and
        // end within the nested list's width, so the two sit side by side, left to right.
        assertTrue(a[0] + ann.getWidth() <= b[0] && b[0] + bo.getWidth() <= commentators.getWidth());
        // The overview's own cards arrive after the detail's cards, so the test waits for North
        // Stadium.
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LiveRoom.listShows(cards, "North Stadium");
            }
        });
    }

    /** The overview list makes a new row for its commentator card (after recycling or a rebuild): the row lists both commentators. */
    @Test
    public void aNewRowOfTheCommentatorCardListsTheCommentators() throws Exception {
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        Fragment cate = room.getDetailFragment().getLiveInfoFragment().findTab(LiveInfoFragment.TAB_OVERVIEW);
        RecyclerView cards = (RecyclerView) cate.getView().findViewById(R.id.live_cate_list);
        assertTrue(LiveRoom.listShows(cards, "Ann Lee")); // its first row is bound
        com.mivaro.live2.base.LiveItemAdapter adapter = (com.mivaro.live2.base.LiveItemAdapter) cards.getAdapter();
        int at = 0;
        // Scans from position 0 to the first LiveCommentaryItem, so the example data must hold
        // one.
        while (!(adapter.getItem(at) instanceof com.mivaro.live2.detail.items.LiveCommentaryItem)) {
            at++;
        }
        // Makes and binds a holder by hand, as the list would for a new row, so the check does not
        // rely on a row that is already bound.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(cards, adapter.getItemViewType(at));
        adapter.onBindViewHolder(row, at);
        RecyclerView commentators = (RecyclerView) row.itemView.findViewById(R.id.recycler_view);
        // A nested list with no adapter counts as 0 items, so the assertion reports a count
        // instead of failing on null.
        assertEquals(2, commentators.getAdapter() == null ? 0 : commentators.getAdapter().getItemCount());
    }

    /**
     * A live basketball match's score card shows each team's logo once after the room is opened again over itself
     * (its new overview drawn from the earlier answer, then from its own).
     */
    @Test
    public void theScoreCardShowsEachTeamLogoOnceAfterTheRoomOpensAgain() throws Exception {
        // a live match (type 2, no out-links: no match-header card, whose colour "" fails to parse) with its teams
        Path detail = server.folder().toPath().resolve("livedetail-sit.example/live/section__1001.htm");
        // The first replace changes type 1 to 2 just before liveFlag, and the second fills
        // teamInfo with home h1 and guest g1; both depend on the exact key order and spacing of
        // the example JSON.
        Files.write(detail, new String(Files.readAllBytes(detail), "UTF-8").replace("\"type\":\"1\",\"liveFlag", "\"type\":\"2\",\"liveFlag")
                .replace("\"teamInfo\":null", "\"teamInfo\":{\"home\":{\"homeId\":\"h1\"},\"guest\":{\"guestId\":\"g1\"}}").getBytes("UTF-8"));
        // The overview answer gives host 25 and guest 20, with a single quarter at the same score.
        server.answer("sportlive-sit.example/sportlive-web/match/overview.do", "{\"retCode\":\"0\",\"data\":{\"matchData\":{\"basketball\":{\"realSpecificScore\":"
                + "{\"hostTotalScore\":\"25\",\"guestTotalScore\":\"20\",\"quarterScoreList\":[{\"quarter\":\"1\",\"hostScore\":\"25\",\"guestScore\":\"20\"}]}}}}}");
        ActivityController<VideoPlayerDetailActivity> controller = LiveRoom.open();
        VideoPlayerDetailActivity room = controller.get();
        LiveDetailViewModel vm = ViewModelProviders.of(room).get(LiveDetailViewModel.class);
        StandInServer.until(() -> vm.getLiveMatchOverviewEntity().getValue() != null);
        // The first overview is kept so that the one the second opening brings can be told apart
        // from it by reference.
        Object first = vm.getLiveMatchOverviewEntity().getValue();
        VideoPlayerDetailActivity.startPlayer(RuntimeEnvironment.getApplication(), true, "1001", "", "", 0, null);
        controller.newIntent(LiveRoom.startedIntent()); // singleTop: the open room takes it
        // The wait ends on a different overview object and a team_name view being present.
        StandInServer.until(() -> vm.getLiveMatchOverviewEntity().getValue() != first && room.findViewById(R.id.team_name) != null);
        View team = Screen.laidOut(room.getWindow().getDecorView()).findViewById(R.id.team_name);
        // findAll collects the ImageViews under the team row into the list it is given; two means
        // one logo per team.
        assertEquals(2, LiveRoom.findAll(team, ImageView.class, new ArrayList<>()).size());
    }

    /**
     * Signed in, the overview's comment card shows the user's comment; tapped, it opens the comment's share poster,
     * whose 微信 sends the poster with the comment at each opening.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the poster's words drawn into the picture it sends
    public void commentedCardOpensItsSharePoster() throws Exception {
        // Answered before opening so that the room's request for the user's comment finds it; the
        // score text Very good is what the card shows.
        server.answer("comment-sit.example/comment-web/comment/user.do",
                "{\"retCode\":\"0\",\"data\":{\"totalScore\":\"8\",\"scoreText\":\"Very good\",\"content\":\"Good\",\"tagList\":[{\"tagId\":\"t1\",\"tagName\":\"Fun\"}]}}");
        // The detail answer gives the poster its tag and the links of two pictures that the same
        // server serves.
        server.answer("comment-sit.example/comment-web/comment/detail.do", "{\"retCode\":\"0\",\"data\":{\"cmntTime\":\"1\",\"tagList\":[{\"tagId\":\"t1\",\"tagName\":\"Fun\"}],"
                + "\"sharePlacard\":\"" + server.picture("img.example/placard.png", 40) + "\",\"qrCode\":\"" + server.picture("img.example/code.png", 40) + "\"}}");
        // Signed in before the room opens; the finally block signs out even when an assertion
        // fails.
        com.zalnera.module.login.Invocation.PPUserAccessManager.login("fan", "tk", null);
        try {
            VideoPlayerDetailActivity room = LiveRoom.open().get();
            // SHARE_MEDIA.WEIXIN is marked installed, so the poster's 微信 button goes on to start
            // the share activity.
            com.umeng.socialize.UMShareAPI.get(room).setInstalled(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, true);
            View screen = room.getWindow().getDecorView();
            final RecyclerView cards = (RecyclerView) room.getDetailFragment().getLiveInfoFragment().findTab(LiveInfoFragment.TAB_OVERVIEW)
                    .getView().findViewById(R.id.live_cate_list);
            // The comment card shows Very good only once the user's comment has arrived.
            StandInServer.until(() -> LiveRoom.listShows(cards, "Very good"));
            // the picture 微信 sends, at the first opening (the placard answers later) and at the second (the placard cached)
            byte[][] sent = new byte[2][];
            for (int opening = 0; opening < 2; opening++) {
                Screen.forgetTaps();
                Screen.tap(screen, LiveRoom.findText(cards, "Very good"));
                StandInServer.until(() -> LiveRoom.latestPopup() instanceof com.mivaro.live2.view.CommentSharePop && LiveRoom.latestPopup().isShowing());
                View poster = Screen.laidOut(LiveRoom.latestPopup().getContentView().getRootView());
                assertTrue(LiveRoom.shows(poster, "Good") && LiveRoom.shows(poster, "Fun"));
                // The tap is repeated inside the poll until the started activity carries
                // EXTRA_STREAM; each getNextStartedActivity call consumes one recorded intent.
                StandInServer.until(() -> {
                    Screen.tap(poster, poster.findViewById(R.id.share_wechat));
                    android.content.Intent share = shadowOf(room).getNextStartedActivity();
                    return share != null && share.hasExtra(android.content.Intent.EXTRA_STREAM);
                });
                // The picture that was sent is read from the umeng_share_image cache file, once
                // for each opening.
                sent[opening] = java.nio.file.Files.readAllBytes(new java.io.File(room.getCacheDir(), "umeng_share_image").toPath());
                Screen.tap(poster, poster.findViewById(R.id.cancel));
                assertTrue(!LiveRoom.latestPopup().isShowing());
            }
            // Equal bytes mean the first poster, drawn while the placard answered late, and the
            // second, drawn from the cache, carry the same comment.
            org.junit.Assert.assertArrayEquals("the second poster carries the comment as the first", sent[0], sent[1]);
        } finally {
            com.zalnera.module.login.Invocation.PPUserAccessManager.clear();
        }
    }

    /** The overview's ad, loaded with a link while the room is open, reports its exposure; without a tap nothing opens and no click is reported. */
    @Test
    public void overviewAdReportsExposureWithoutATap() throws Exception {
        // The ad answer has one position with a picture, a click link, and start and click monitor
        // links.
        server.answer("ikandelivery/ipadad", "[{\"posid\":\"510096\",\"style\":\"t_ad_0\",\"material\":[{\"img\":\"" + server.picture("img.example/ad.png", 40)
                + "\",\"link\":\"http://shop.example/boots.html\"}],\"monitor\":{\"start\":\"http://mon.example/start\",\"click\":\"http://mon.example/click\"}}]");
        final VideoPlayerDetailActivity room = LiveRoom.open().get();
        // The wait ends on whichever comes first, a started activity or a monitor request; peek
        // leaves the intent recorded, so the next line still sees it.
        StandInServer.until(() -> shadowOf(room).peekNextStartedActivity() != null || !server.received("/mon.example/").isEmpty());
        assertNull("nothing opens without a tap", shadowOf(room).getNextStartedActivity());
        // The first monitor request must be the start link, not the click link.
        assertEquals("/mon.example/start", server.received("/mon.example/").get(0).uri);
    }

    /** The data tab is the match's web page. */
    @Test
    public void dataTabIsTheMatchWebPage() throws Exception {
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        // selectTab returns the fragment of the tab it selected.
        Fragment data = LiveRoom.selectTab(room, LiveInfoFragment.TAB_DATA);
        assertTrue(data instanceof LiveWebFragment);
        WebView web = (WebView) data.getView().findViewById(com.mivaro.sports.modulepublic.R.id.home_image_text_webview);
        // The shadow records the last URL the WebView loaded, built from the match id m1001.
        assertEquals("http://players.example/m1001.html", shadowOf(web).getLastLoadedUrl());
    }

    /** After the programme the room plays its first replay; a replay picked in the overview's replay card plays in its place. */
    @Test
    public void replaysOfAFinishedProgramme() throws Exception {
        // Section 1001's file is the base for a new section 1003.
        String detail = new String(java.nio.file.Files.readAllBytes(new java.io.File(server.folder(), "livedetail-sit.example/live/section__1001.htm").toPath()), "UTF-8");
        // The id becomes 1003, liveFlag becomes 2, and two replays, r1 and r2, are inserted just
        // before the lives array.
        server.answer("livedetail-sit.example/live/section__1003.htm", detail.replace("\"id\":\"1001\"", "\"id\":\"1003\"")
                .replace("\"liveFlag\":\"1\"", "\"liveFlag\":\"2\"")
                .replace("\"lives\":[", "\"channelAfter\":[{\"channel_id\":\"r1\",\"title\":\"First half\",\"pay\":\"0\",\"duration\":\"2700\"},"
                        + "{\"channel_id\":\"r2\",\"title\":\"Second half\",\"pay\":\"0\",\"duration\":\"2700\"}],\"lives\":["));
        VideoPlayerDetailActivity.startPlayer(org.robolectric.RuntimeEnvironment.getApplication(), false, "1003", "", "", 0, null);
        final LiveDetailFragment room = LiveRoom.open(LiveRoom.startedIntent()).get().getDetailFragment();
        // With liveFlag 2 the room starts by playing the first replay, r1.
        assertEquals("r1", room.getPlayingModel().channelId);
        final RecyclerView cards = (RecyclerView) room.getLiveInfoFragment().findTab(LiveInfoFragment.TAB_OVERVIEW).getView().findViewById(R.id.live_cate_list);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LiveRoom.listShows(cards, "First half");
            }
        });
        RecyclerView replays = (RecyclerView) cards.findViewById(R.id.recall_recycler_view);
        // Scrolling to position 1 binds the second replay's row, and idling lets that layout run.
        replays.scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View second = LiveRoom.findText(replays, "Second half");
        ((View) second.getParent()).findViewById(R.id.parent_ll).performClick();
        // The playing model changes to r2 after the click, so it is polled.
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "r2".equals(room.getPlayingModel().channelId);
            }
        });
        // The player view also has to switch to r2, not only the fragment's model.
        assertEquals("r2", room.getVideoPlayerFragment().mPlayerView.getVideoId());
    }

    /** The top bar's share opens the share pop with the section's title and link. */
    @Test
    public void shareFromTheTopBar() throws Exception {
        VideoPlayerDetailActivity room = LiveRoom.open().get();
        // iv_share is looked up inside the top bar because the player's controls also have a view
        // with that id.
        Screen.tap(room.getWindow().getDecorView(), room.getDetailFragment().getView().findViewById(R.id.live_detail_top_bar).findViewById(R.id.iv_share));
        SharePopupWindow pop = (SharePopupWindow) LiveRoom.latestPopup();
        assertNotNull(pop);
        assertTrue(pop.isShowing());
        assertEquals("Cup Night Live", pop.getShareEntity().title);
        // The share link carries section id 1001.
        assertEquals("acme://page/live/detail/?section_id=1001", pop.getShareEntity().url);
    }

    /** The player's own controls, brought up by a tap on the video, share as the top bar does, turn the room to full screen and go back as the back key does. */
    @Test
    public void playerControlsShareAndGoBack() throws Exception {
        ActivityController<VideoPlayerDetailActivity> controller = LiveRoom.open();
        VideoPlayerDetailActivity room = controller.get();
        View screen = room.getWindow().getDecorView();
        View video = room.getDetailFragment().getVideoContainer().findViewById(R.id.id_main_video_player_view);
        View player = room.getDetailFragment().getVideoPlayerFragment().getView();
        // The first tap on the video brings up the player's controls, which hold their own share
        // and back.
        Screen.tap(screen, video);
        Screen.tap(screen, player.findViewById(R.id.iv_share));
        SharePopupWindow pop = (SharePopupWindow) LiveRoom.latestPopup();
        assertTrue(pop != null && pop.isShowing());
        assertEquals("acme://page/live/detail/?section_id=1001", pop.getShareEntity().url);
        // The pop is dismissed so that later taps reach the player.
        pop.dismiss();

        // 全屏 asks for landscape, and the room, turned, is the player alone with 全屏 ticked
        Screen.tap(screen, LiveRoom.findText(player, "全屏"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        LiveRoom.turn(controller, true);
        assertEquals(room.getDetailFragment().getView().getHeight(), ((View) room.getDetailFragment().getVideoContainer().getParent()).getHeight());
        // The controller's screen-status checkbox is ticked while the room is full screen.
        assertTrue(room.getDetailFragment().getVideoPlayerFragment().getPlayerController().getScreenStatusCheckbox().isChecked());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(VideoPlayerControllerNew.DEFAULT_TIMEOUT)); // the controls go
        // The controls have timed out, so another tap on the video brings them back.
        Screen.tap(screen, video);
        Screen.tap(screen, player.findViewById(R.id.iv_back));
        // In landscape the player's back only asks for portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        LiveRoom.turn(controller, false);
        assertTrue(!room.isFinishing());
        // back in portrait the controls still show, and the room's bar (with a back of its own) gives way to them
        assertTrue(!room.findViewById(R.id.live_detail_top_bar).isShown());
        // In portrait the player's back finishes the room.
        Screen.tap(screen, player.findViewById(R.id.iv_back));
        assertTrue(room.isFinishing());
    }
}
