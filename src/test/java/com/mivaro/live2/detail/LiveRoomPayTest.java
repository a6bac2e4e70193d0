package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.view.LiveCommentatorSelectView;
import com.mivaro.live2.entity.ListValidEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.view.LiveCommentatorPop;
import com.mivaro.live2.view.LiveOutLinkPop;
import com.mivaro.live2.view.VideoOutLinkSwitchView;
import com.mivaro.live2.view.WebViewPlayView;
import com.mivaro.live2.view.VideoLivingNoPrivilegeView;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.NewVipInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The room's purchase checks: who may watch the paid section 1002 of examples/live-room, and what the others are offered. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPayTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void data() throws Exception {
        // Cleared before serving, so a sign-in left in the shared access manager cannot change the
        // room's first purchase load.
        PPUserAccessManager.clear();
        LiveRoom.serveExample(server);
    }

    @After
    public void signOut() {
        // Rooms are closed before the sign-in is cleared, so no open room reacts to the sign-out
        // during teardown.
        LiveRoom.closeAll();
        PPUserAccessManager.clear();
    }

    private static VideoPlayerDetailActivity openPaidSection() throws Exception {
        // The "or" lets a signed-in VIP, who never gets a paywall, still return once the section's
        // pay list has loaded; a signed-out user returns as soon as the prompt is attached.
        return LiveRoom.openPaidSection(room -> paywall(room) != null || payLoaded(room));
    }

    private static boolean payLoaded(VideoPlayerDetailActivity room) {
        // ViewModelProviders.of(room) gives back the activity's own view model, so a non-null pay
        // list means the room's pay answer has been delivered.
        return android.arch.lifecycle.ViewModelProviders.of(room).get(com.mivaro.live2.entity.viewmodel.LiveDetailViewModel.class)
                .getSectionPayList().getValue() != null;
    }

    private static VideoLivingNoPrivilegeView paywall(VideoPlayerDetailActivity room) {
        // Looks only at the direct children of the video container's parent, where the prompt is
        // added beside the player; it returns the first match, or null when there is none.
        ViewGroup area = (ViewGroup) room.getDetailFragment().getVideoContainer().getParent();
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof VideoLivingNoPrivilegeView) {
                return (VideoLivingNoPrivilegeView) area.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A signed-out user on a paid section gets the pay prompt with its commentator; its share opens the room's
     * share pop, its play button offers the commentators with their buy buttons.
     */
    @Test
    public void paidSectionPromptsToPay() throws Exception {
        VideoPlayerDetailActivity room = openPaidSection();
        assertFalse(room.isValid());
        VideoLivingNoPrivilegeView paywall = paywall(room);
        assertNotNull(paywall);
        assertTrue(LiveRoom.shows(paywall, "Bo Chen"));
        Screen.tap(room.getWindow().getDecorView(), paywall.findViewById(R.id.iv_share));
        assertTrue(LiveRoom.latestPopup() instanceof SharePopupWindow && LiveRoom.latestPopup().isShowing());
        // The share pop is dismissed before the play button is tapped, so latestPopup then refers
        // to the commentator pop.
        LiveRoom.latestPopup().dismiss();
        Screen.tap(room.getWindow().getDecorView(), paywall.findViewById(R.id.tv_play_live));
        assertTrue(LiveRoom.latestPopup() instanceof LiveCommentatorPop);
        assertTrue(LiveRoom.latestPopup().isShowing());
        final RecyclerView rows = (RecyclerView) LiveRoom.latestPopup().getContentView().findViewById(R.id.recycler_view);
        // The pop's rows fill after the tap, so the test waits for both commentators instead of
        // asserting at once.
        StandInServer.until(() -> LiveRoom.shows(rows, "Ann Lee") && LiveRoom.shows(rows, "Bo Chen"));
    }

    /** A free commentary listed without its commentators shows in the room, and the prompt's choice of it plays it in place of the prompt. */
    @Test
    public void commentaryWithoutCommentatorsIsPickedFromThePrompt() throws Exception {
        java.io.File section = new java.io.File(server.folder(), "livedetail-sit.example/live/section__1002.htm");
        String detail = new String(java.nio.file.Files.readAllBytes(section.toPath()), "UTF-8");
        // Only the exact text with its trailing comma is removed; that drops Ann Lee's entry and
        // leaves its commentary listed with no commentators. If the fixture's text differs, the
        // replace leaves the answer unchanged.
        server.answer("livedetail-sit.example/live/section__1002.htm", detail.replace("\"commentatorList\":[{\"name\":\"Ann Lee\"}],", ""));
        VideoPlayerDetailActivity room = openPaidSection();
        Screen.tap(room.getWindow().getDecorView(), paywall(room).findViewById(R.id.tv_play_live));
        final RecyclerView rows = (RecyclerView) LiveRoom.latestPopup().getContentView().findViewById(R.id.recycler_view);
        StandInServer.until(() -> LiveRoom.shows(rows, "Bo Chen"));
        // Row 0 is the commentary without commentators; picking it must switch the playing section
        // to 1001.
        Screen.tap(LiveRoom.latestPopup().getContentView(), rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.commentary_root));
        assertEquals("1001", room.getDetailFragment().getPlayingModel().sectionId);
        assertNull(paywall(room));
    }

    /**
     * A paid commentary taking coupons, listed below more free ones than the prompt's choice holds: scrolled down to,
     * its row shows the coupon buy button with the user's coupons (its row is one a free commentary left).
     */
    @Test
    public void couponsShowOnAPaidCommentaryScrolledTo() throws Exception {
        java.io.File section = new java.io.File(server.folder(), "livedetail-sit.example/live/section__1002.htm");
        String detail = new String(java.nio.file.Files.readAllBytes(section.toPath()), "UTF-8");
        StringBuilder free = new StringBuilder("\"lives\":[");
        // Builds twelve free lives whose section ids join "20" and i: 0 gives "2000", 10 gives
        // "20010". Each entry ends with a comma, so the original entries that follow "lives":[
        // stay valid JSON.
        for (int i = 0; i < 12; i++) {
            free.append("{\"sectionId\":\"20").append(i).append("\",\"commentatorList\":[{\"name\":\"Free ").append(i)
                    .append("\"}],\"startTime\":\"2020-01-01 20:00:00\",\"endTime\":\"2099-01-01 22:00:00\",\"pay\":\"0\"},");
        }
        server.answer("livedetail-sit.example/live/section__1002.htm", detail.replace("\"lives\":[", free));
        server.answer("goods-sit.example/goods-web/goods/batchGet.do", "{\"code\":\"0\",\"data\":{\"goodsList\":[{\"rightsNo\":\"1002\",\"price\":\"6\","
                + "\"propertyList\":[{\"propertyNo\":\"PROPL\",\"propertyValue\":\"1\"},{\"propertyNo\":\"PROPM\",\"propertyValue\":\"3\"}]}]}}");
        // Waits for the paywall and the pay list together, unlike openPaidSection's "or", so the
        // goods answer is in place before the play button is tapped.
        VideoPlayerDetailActivity room = LiveRoom.openPaidSection(r -> paywall(r) != null && payLoaded(r));
        Screen.tap(room.getWindow().getDecorView(), paywall(room).findViewById(R.id.tv_play_live));
        final RecyclerView rows = (RecyclerView) LiveRoom.latestPopup().getContentView().findViewById(R.id.recycler_view);
        StandInServer.until(() -> LiveRoom.shows(rows, "Free 0"));
        // Bo Chen is listed after the twelve free rows, so his row is not among those shown, while
        // listShows still finds him in the list.
        assertFalse(LiveRoom.shows(rows, "Bo Chen"));
        assertTrue(LiveRoom.listShows(rows, "Bo Chen"));
        assertTrue("Bo Chen's coupon buy button", LiveRoom.shows(rows, "可用3张观赛券"));
    }

    /**
     * A live paid section that also streams on three out-link lines: the prompt's 观看直播 offers them, and a line
     * picked by finger plays its page in the player area under the bar, whose 返回 is a button of its own.
     */
    @Test
    public void outLinkLinePlaysItsPage() throws Exception {
        java.io.File section = new java.io.File(server.folder(), "livedetail-sit.example/live/section__1002.htm");
        String detail = new String(java.nio.file.Files.readAllBytes(section.toPath()), "UTF-8");
        StringBuilder lines = new StringBuilder();
        for (String name : new String[] {"A", "B", "C"}) {
            // The first line opens the array with "outLinks":[ and each later line adds a comma.
            // With the ] added below, the answer reads "outLinks":[{A},{B},{C}],"lives":[.
            lines.append(lines.length() == 0 ? "\"outLinks\":[" : ",").append("{\"lineName\":\"Line ").append(name)
                    .append("\",\"linkAddress\":\"http://lines.example/").append(name).append("\",\"videoSourceType\":\"\"}");
        }
        server.answer("livedetail-sit.example/live/section__1002.htm", detail.replace("\"lives\":[", lines + "],\"lives\":["));
        // A section with out-link lines shows the line switch view instead of the paywall, so the
        // wait is for that view.
        VideoPlayerDetailActivity room = LiveRoom.openPaidSection(r -> outLinkPrompt(r) != null);
        View decor = room.getWindow().getDecorView();
        Screen.tap(decor, outLinkPrompt(room).findViewById(R.id.tv_play_live));
        android.widget.PopupWindow pop = LiveRoom.latestPopup();
        assertTrue(pop instanceof LiveOutLinkPop && pop.isShowing());
        final View rows = pop.getContentView().findViewById(R.id.recycler_view);
        Screen.laidOut(pop.getContentView());
        StandInServer.until(() -> LiveRoom.shows(rows, "Line B"));
        Screen.tap(pop.getContentView(), LiveRoom.findText(rows, "Line B"));
        // Picking a line on a live match closes the pop.
        assertFalse("a live match's line is picked", pop.isShowing());
        View player = (View) room.getDetailFragment().getVideoContainer().getParent();
        View page = LiveRoom.find(player, v -> v instanceof WebViewPlayView);
        assertNotNull(page);
        Screen.laidOut(decor);
        assertEquals(player.getWidth(), page.getWidth());
        // The page spans the player's width and more than half its height. The back button must
        // stay under a quarter of each dimension: a 360-wide player allows at most 89.
        assertTrue(page.getHeight() > player.getHeight() / 2);
        View back = LiveRoom.findText(player, "返回");
        assertTrue(back.getWidth() < player.getWidth() / 4 && back.getHeight() < player.getHeight() / 4);
        assertTrue(LiveRoom.shows(player, "Line B")); // the line switch
    }

    private static View outLinkPrompt(VideoPlayerDetailActivity room) {
        // Finds the switch view anywhere under the player's area, not only among its direct
        // children as paywall does.
        return LiveRoom.find((View) room.getDetailFragment().getVideoContainer().getParent(), v -> v instanceof VideoOutLinkSwitchView);
    }

    /** The prompt's 登录, tapped and signed in, loads the pay state again: a buyer of the section plays it and the prompt goes. */
    @Test
    public void promptSignInLetsABuyerWatch() throws Exception {
        VideoPlayerDetailActivity room = openPaidSection();
        // Answered after the room opened, so the first purchase load saw no purchase and only the
        // reload after sign-in sees section 1002 as valid.
        server.answer("aj-sit.example/aj-web/buyed/listValid", "{\"content\":[{\"sectionId\":\"1002\",\"valid\":true}]}");
        signInThroughPrompt(room);
        // Both must hold: the prompt removed from the area and the player started.
        StandInServer.until(() -> paywall(room) == null && room.getDetailFragment().getVideoPlayerFragment().isPlayStart());
        assertTrue(room.getDetailFragment().getVideoContainer().isShown());
    }

    /** Signed in through the prompt without a purchase of the section, the prompt stays (without its 登录). */
    @Test
    public void promptSignInKeepsThePromptForOthers() throws Exception {
        VideoPlayerDetailActivity room = openPaidSection();
        signInThroughPrompt(room);
        // Waits for the reloaded purchase state to reach the view model, so the checks below run
        // after the sign-in reload and not before it.
        StandInServer.until(() -> android.arch.lifecycle.ViewModelProviders.of(room).get(LiveDetailViewModel.class).getValidEntityMutable().getValue() != null);
        assertTrue(paywall(room).isShown() && LiveRoom.shows(paywall(room), "观看直播") && !LiveRoom.shows(paywall(room), "登录"));
        assertFalse(room.getDetailFragment().getVideoPlayerFragment().isPlayStart());
    }

    private static void signInThroughPrompt(VideoPlayerDetailActivity room) throws Exception {
        // openPaidSection may return on the pay list alone, so the prompt is awaited before its 登录
        // is tapped.
        StandInServer.until(() -> paywall(room) != null);
        Screen.tap(room.getWindow().getDecorView(), paywall(room).findViewById(R.id.ll_go_login));
        // The activity started by the 登录 tap is handed to LiveRoom.signInThrough to finish the
        // sign-in.
        LiveRoom.signInThrough(shadowOf(room).getNextStartedActivity());
    }

    /** A signed-in VIP may watch the paid section: no prompt, and the activity reports the right. */
    @Test
    public void vipWatchesThePaidSection() throws Exception {
        // Signed in with one VIP entry before the room opens, so the room's first purchase load
        // already sees it.
        NewVipInfoModel vip = new NewVipInfoModel();
        vip.packageId = "5";
        PPUserAccessManager.login("fan", "tk", Collections.singletonList(vip));
        VideoPlayerDetailActivity room = openPaidSection();
        assertTrue(room.isValid());
        assertNull(paywall(room));
        // Playback must already have started when openPaidSection returns on the loaded pay list.
        assertTrue(room.getDetailFragment().getVideoPlayerFragment().isPlayStart());
    }

    /**
     * The player's commentator menu lists both commentators; the paid one, not bought, opens its buy pop, whose
     * single buy opens the pay page; back from it with the purchase made, the bought one plays in place.
     */
    @Test
    public void commentatorMenuSwitchesToABoughtCommentator() throws Exception {
        // Signed in with no VIP list, so the paid commentator stays unbought until the purchase
        // answer changes.
        PPUserAccessManager.login("fan", "tk", null);
        // Opens the room's default section, not the paid one; the pay list is awaited before the
        // player's controls are used.
        final VideoPlayerDetailActivity room = LiveRoom.open().get();
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payLoaded(room);
            }
        });
        final View player = room.getDetailFragment().getVideoPlayerFragment().getView();
        Screen.tap(room.getWindow().getDecorView(), room.getDetailFragment().getVideoContainer().findViewById(R.id.id_main_video_player_view));
        Screen.tap(room.getWindow().getDecorView(), player.findViewById(R.id.live_detail_commentator_button));
        final LiveCommentatorSelectView menu = (LiveCommentatorSelectView) player.findViewById(com.mivaro.sport.player.R.id.player_layer_live_commentary_select_view);
        final RecyclerView list = (RecyclerView) menu.findViewById(R.id.recycler_view);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two bound rows: row 0 is the free commentator and row 1 is Bo Chen.
                return list.getChildCount() == 2;
            }
        });
        View bo = list.getChildAt(1);
        assertEquals("Bo Chen解说", ((TextView) bo.findViewById(R.id.speeker_layout_name)).getText().toString());
        bo.performClick();
        // Runs the main looper's posted work from the click, so the buy pop is attached before it
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView buy = (TextView) player.findViewById(R.id.tv_buy_single_game);
        assertTrue("the buy pop in the player", buy != null && buy.isShown());
        assertEquals("￥6.00", buy.getText().toString());
        buy.performClick();
        ShadowActivity.IntentForResult pay = shadowOf(room).getNextStartedActivityForResult();
        // The pay page is started for a result with request code 201; receiveResult below delivers
        // its result to the room under that code.
        assertEquals(201, pay.requestCode);
        // Set before the result is delivered, so the purchase reload that the result triggers
        // reads section 1002 as valid.
        server.answer("aj-sit.example/aj-web/buyed/listValid", "{\"content\":[{\"sectionId\":\"1002\",\"valid\":true}]}");
        shadowOf(room).receiveResult(pay.intent, Activity.RESULT_OK, null);
        final LiveDetailViewModel vm = android.arch.lifecycle.ViewModelProviders.of(room).get(LiveDetailViewModel.class);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListValidEntity valid = vm.getValidEntityMutable().getValue();
                // Only the first entry is checked; a null or empty content keeps the wait going.
                return valid != null && valid.content != null && !valid.content.isEmpty() && valid.content.get(0).valid;
            }
        });

        // The menu is opened again after the purchase, and choosing row 1 now switches playback
        // instead of opening the buy pop.
        player.findViewById(R.id.live_detail_commentator_button).performClick();
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        list.getChildAt(1).performClick();
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The switch happens asynchronously, so the test waits for the playing model to
                // name 1002 before checking the player fragment's own section id.
                return "1002".equals(room.getDetailFragment().getPlayingModel().sectionId);
            }
        });
        assertEquals("1002", room.getDetailFragment().getVideoPlayerFragment().getSectionId());
    }
}
