package com.mivaro.live2.detail;

import static com.mivaro.StandInServer.until;
import static com.mivaro.live2.detail.LiveRoom.assertReadable;
import static com.mivaro.live2.detail.LiveRoom.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.logic.activity.FloatGifActivity;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.logic.chatroom.TreasureTipsView;
import com.mivaro.live2.view.CashLandIconView;
import com.mivaro.live2.view.CashRedBagView;
import com.mivaro.live2.view.RedPocketLandScapeView;
import com.mivaro.live2.view.RedPocketTimingHorizontalView;
import com.mivaro.live2.view.RedPocketWebView;
import com.mivaro.live2.view.TreasureBoxContentView;
import com.mivaro.live2.view.TreasureBoxHorizontalTaskItemView;
import com.mivaro.live2.view.TreasureBoxTaskItemView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.mivaro.stubserver.StubServer;
import com.mivaro.sports.modulepublic.utils.DeviceFpInitWithKey;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The room's live events on the examples/live-room data, the room opened as its launchers open
 * it: the gift rain from the events poll, the cash red bag, the treasure box,
 * the timeline pictures and the GIF page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsTest {

    @Rule
    public StandInServer server = new StandInServer();
    private ActivityController<VideoPlayerDetailActivity> room;

    @Before
    public void data() throws Exception {
        LiveRoom.serveExample(server);
        Screen.forgetTaps(); // earlier tests' taps
    }

    @After
    public void logout() {
        // the room goes, and with it its polls and the treasure box's count
        room.pause().stop().destroy();
        DeviceFpInitWithKey.deviceFp = null;
        PPUserAccessManager.clear();
    }

    @Test
    public void polledGiftRainOpensTheRainAndTheTappedPacketsAreGrabbed() throws Exception {
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        DeviceFpInitWithKey.init("fp-7");
        room = LiveRoom.open();
        until(() -> sent("/giftRain/getGiftRainInfo.do?sectionId=1001") != null
                && sent("/common/queryEvent.do?matchId=m1001&sectionid=1001") != null);
        // the poll's rain ("goal-1") starts the icon's countdown, at whose end the rain opens
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RedPocketWebView.class) != null);
        Dialog rain = ShadowDialog.getLatestDialog();

        // the rain page fills the dialog under the sponsor's line, down to the screen's foot
        WebView page = find(Screen.laidOut(rain.getWindow().getDecorView()), WebView.class);
        View holder = (View) page.getParent();
        assertEquals(Screen.HEIGHT, bottom(holder));
        assertEquals(holder.getHeight() - holder.findViewById(R.id.content_tv).getHeight(), page.getMeasuredHeight());
        // its sponsor's line, 规则 and 关闭 read
        assertTrue(LiveRoom.shows(holder, "进球红包雨") && LiveRoom.shows(rain.getWindow().getDecorView(), "规则"));
        assertReadable(rain.getWindow().getDecorView());
        // the rain page reports 5 tapped packets: they are grabbed with the device token, the prizes shown
        ((RedPocketWebView.RedPocketCallback) shadowOf(page).getJavascriptInterface("redPocketCallback")).clickRainCountHandler("5");
        until(() -> sent("/giftRain/grabGift.do") != null);
        StubServer.Received grab = sent("/giftRain/grabGift.do");
        assertTrue(grab.uri + grab.body, (grab.uri + grab.body).contains("goal-1") && (grab.uri + grab.body).contains("fp-7"));
        until(() -> ShadowDialog.getLatestDialog() != rain && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("一共抢到了2个现金红包", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.redbagrain_prize_num)).getText().toString());
        assertTrue(LiveRoom.onOwnBackground(ShadowDialog.getLatestDialog().findViewById(R.id.redbagrain_prize_num),
                ShadowDialog.getLatestDialog().findViewById(android.R.id.content)));
        Dialog prizes = ShadowDialog.getLatestDialog(); // its close (关闭), tapped where it shows, closes it
        Screen.tap(prizes.getWindow().getDecorView(), prizes.findViewById(R.id.redbagrain_prize_close));
        assertFalse(prizes.isShowing());

        // the rain's entry, tapped where it shows, opens the user's rain record
        Screen.tap(room.get().getWindow().getDecorView(), room.get().findViewById(R.id.red_pocket_entry));
        until(() -> sent("/giftRain/userGiftList.do") != null);
    }

    /**
     * A rain polled in landscape counts down on the player and opens in the scale window; a grab that brings nothing
     * shows the prize view's 知道了 in the rain page's place, which closes the panel, under the sponsor's line, readable
     * on the panel's ground.
     */
    @Test
    public void landscapeRainOpensInTheScaleWindow() throws Exception {
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        File events = new File(server.folder(), "sportlive-sit.example/sportlive-web/common/queryEvent.do");
        String rain = new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8);
        events.delete();
        room = LiveRoom.open();
        LiveRoom.turn(room, true);
        server.answer("sportlive-sit.example/sportlive-web/common/queryEvent.do", rain);
        server.answer("enjoy-sit.example/sisp-web/giftRain/grabGift.do", "{\"retCode\":\"0\",\"data\":{}}");
        final VideoPlayerScaleLayout scale = (VideoPlayerScaleLayout) room.get().getDetailFragment().getVideoContainer();
        // the countdown's number reads on the video
        until(() -> find(scale, RedPocketTimingHorizontalView.class) != null
                && ((TextView) find(scale, RedPocketTimingHorizontalView.class).findViewById(R.id.count_time)).length() > 0);
        assertReadable(find(scale, RedPocketTimingHorizontalView.class));
        until(() -> scale.getRightContentViewGroup().getChildAt(0) instanceof RedPocketLandScapeView
                && find(scale.getRightContentViewGroup(), RedPocketWebView.class) != null);
        View panel = scale.getRightContentViewGroup().getChildAt(0);
        WebView page = find(panel, WebView.class);
        // the rain page takes the panel's height, its web view all of it under the sponsor's line
        Screen.laidOut(room.get().getWindow().getDecorView());
        View holder = (View) page.getParent();
        assertEquals(bottom(panel), bottom(holder));
        assertEquals(holder.getHeight() - holder.findViewById(R.id.content_tv).getHeight(), page.getMeasuredHeight());
        ((RedPocketWebView.RedPocketCallback) shadowOf(page).getJavascriptInterface("redPocketCallback")).clickRainCountHandler("5");
        until(() -> LiveRoom.shows(panel, "知道了"));
        // the rain page goes: the panel's group holds its two views and the prize
        ViewGroup group = panel.findViewById(R.id.parent_group);
        assertTrue(find(panel, WebView.class) == null && group.getChildCount() == 3);
        int ground = ((android.graphics.drawable.GradientDrawable) group.getBackground()).getColor().getDefaultColor();
        TextView sponsor = panel.findViewById(R.id.content_tv);
        assertTrue(sponsor.getText().toString(), sponsor.getText().toString().startsWith("由") && ColorUtils.calculateContrast(sponsor.getCurrentTextColor(), ground) >= 3);
        assertReadable(panel);
        Screen.tap(room.get().getWindow().getDecorView(), LiveRoom.findText(panel, "知道了"));
        until(() -> scale.getRightContentViewGroup().getChildCount() == 0);

        // the next rain counts down on the player again, opens one page, and its grab brings three cash packets, readable on the
        // panel: their cards scroll between the count line and the validity line and button, which show whole
        String cash = "{\"giftId\":\"c3\",\"amount\":\"2\",\"unpackAmount\":\"1\",\"leftTime\":\"60\"}";
        server.answer("enjoy-sit.example/sisp-web/giftRain/grabGift.do", "{\"retCode\":\"0\",\"data\":{\"cashList\":[" + cash + "," + cash + "," + cash + "]}}");
        server.answer("sportlive-sit.example/sportlive-web/common/queryEvent.do", rain.replace("goal-1", "goal-2"));
        until(() -> find(scale, RedPocketTimingHorizontalView.class) != null);
        until(() -> scale.getRightContentViewGroup().getChildAt(0) == panel && find(panel, RedPocketWebView.class) != null);
        assertEquals(1, findAll(panel, RedPocketWebView.class, new ArrayList<RedPocketWebView>()).size());
        ((RedPocketWebView.RedPocketCallback) shadowOf(find(panel, WebView.class)).getJavascriptInterface("redPocketCallback")).clickRainCountHandler("5");
        until(() -> LiveRoom.shows(panel, "一共抢到了3个现金红包"));
        assertTrue(find(panel, WebView.class) == null && LiveRoom.shows(panel, "已拆1元"));
        assertReadable(panel);
        Screen.laidOut(room.get().getWindow().getDecorView());
        assertTrue(panel.findViewById(R.id.landscape_prize_scrollview).canScrollVertically(1));
        for (int id : new int[] {R.id.landscape_prize_num, R.id.landscape_prize_validity, R.id.landscape_prize_confirm}) {
            TextView line = panel.findViewById(id);
            assertTrue(line.getText() + " whole", line.getHeight() >= line.getLineHeight() && bottom(line) <= bottom(panel) && line.getLineCount() == 1
                    && line.getWidth() >= line.getPaint().measureText(line.getText().toString()) + line.getTotalPaddingLeft() + line.getTotalPaddingRight());
        }
        room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the panel closes
        until(() -> scale.getRightContentViewGroup().getChildCount() == 0);

        // a rain whose grab brings a ticket shows it readable on the panel
        server.answer("enjoy-sit.example/sisp-web/giftRain/grabGift.do", "{\"retCode\":\"0\",\"data\":{\"rewardList\":["
                + "{\"rewardName\":\"Match ticket\",\"collectTime\":\"2026-12-31\",\"parValue\":\"1\",\"unit\":\"张\"}]}}");
        server.answer("sportlive-sit.example/sportlive-web/common/queryEvent.do", rain.replace("goal-1", "goal-3"));
        until(() -> scale.getRightContentViewGroup().getChildAt(0) == panel && find(panel, RedPocketWebView.class) != null);
        ((RedPocketWebView.RedPocketCallback) shadowOf(find(panel, WebView.class)).getJavascriptInterface("redPocketCallback")).clickRainCountHandler("5");
        until(() -> LiveRoom.shows(panel, "Match ticket"));
        assertReadable(panel);
    }

    /** The bottom of view in its window. */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    /** On a phone's screen, whose landscape height the catch's letter must keep to. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cashBagOpensThePopAndItsCodeGrabsTheBag() throws Exception {
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        VideoPlayerDetailActivity room = (this.room = LiveRoom.open()).get();
        final View icons = room.findViewById(R.id.live_detail_event_icons);
        until(() -> find(icons, CashRedBagView.class) != null);
        Screen.tap(room.getWindow().getDecorView(), find(icons, CashRedBagView.class));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("进球现金红包", ((TextView) pop.getContentView().findViewById(R.id.tv_doc)).getText().toString());

        // the pop on the screen: its code field and enter button are where a finger finds them
        Screen.tap(pop.getContentView(), pop.getContentView().findViewById(R.id.et_password));
        ((EditText) pop.getContentView().findViewById(R.id.et_password)).setText("K7Q2");
        Screen.tap(pop.getContentView(), pop.getContentView().findViewById(R.id.rl_enter));
        until(() -> sent("/gift/cash/match/grap.do") != null);
        StubServer.Received grab = sent("/gift/cash/match/grap.do");
        assertTrue(grab.body, grab.body.contains("\"actId\":\"cash-1\"") && grab.body.contains("\"secureCode\":\"K7Q2\""));
        until(() -> {
            PopupWindow caught = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return caught != pop && caught.isShowing() && "8.88".contentEquals(((TextView) caught.getContentView().findViewById(R.id.tv_amount)).getText());
        });
        PopupWindow caught = LiveRoom.latestPopup(); // its close, tapped where it shows, closes it
        Screen.tap(caught.getContentView(), caught.getContentView().findViewById(R.id.iv_close));
        assertFalse(caught.isShowing());

        // in landscape the player's cash icon opens the pop, and the catch's letter, risen, shows whole
        LiveRoom.turn(this.room, true);
        Screen.tap(room.getWindow().getDecorView(), find(room.getDetailFragment().getVideoPlayerFragment().getPlayerController(), CashLandIconView.class).findViewById(R.id.cash_icon));
        PopupWindow landPop = LiveRoom.latestPopup();
        Screen.tap(landPop.getContentView(), landPop.getContentView().findViewById(R.id.rl_enter));
        until(() -> LiveRoom.latestPopup() != landPop && LiveRoom.latestPopup().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View letter = Screen.laidOut(LiveRoom.latestPopup().getContentView()).findViewById(R.id.red_context_rela);
        assertTrue(letter.getTop() + " + " + letter.getTranslationY(), letter.getTranslationY() < 0 && letter.getTop() + letter.getTranslationY() >= 0);
        Screen.tap(LiveRoom.latestPopup().getContentView(), LiveRoom.latestPopup().getContentView().findViewById(R.id.iv_close));
        assertFalse(LiveRoom.latestPopup().isShowing());
    }

    @Test
    public void treasureTipOpensTheBoxAndTheDrawWinsAReward() throws Exception {
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        VideoPlayerDetailActivity room = (this.room = LiveRoom.open()).get();
        Screen.tap(room.getWindow().getDecorView(), find(room.findViewById(R.id.live_detail_event_icons), TreasureTipsView.class));
        final Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        until(() -> sent("/treasureTask/queryUserState.do?treasureId=tr-1") != null && sent("/treasureTask/queryDrawBarrage.do?treasureId=tr-1") != null
                && card(box, "进场神灯") != null);
        assertNotNull(sent("/treasureTask/queryInfo.do?sectionId=1001"));

        final TextView draw = (TextView) card(box, "进场神灯").findViewById(R.id.click_bt);
        until(() -> "点击抽奖".contentEquals(draw.getText()));
        // the box on the screen opens on its middle card: the first is swiped to, its draw button tapped there
        ((ViewPager) box.findViewById(R.id.view_pager_treasure)).setCurrentItem(0, false);
        Screen.tap(box.getWindow().getDecorView(), draw);
        until(() -> sent("/treasureTask/luckDraw.do") != null);
        StubServer.Received luck = sent("/treasureTask/luckDraw.do");
        assertTrue(luck.body, luck.body.contains("\"treasureId\":\"tr-1\"") && luck.body.contains("\"taskId\":\"t1\"")
                && luck.body.contains("\"sectionId\":\"1001\""));
        // the pan stops on the reward the server drew
        until(() -> "已抽奖".contentEquals(draw.getText()));

        // without tasks the box shows its error below its rule and close, and 关闭 tapped there closes it
        server.answer("enjoy-sit.example/sisp-web/treasureTask/queryInfo.do", "{\"retCode\":\"0\",\"data\":{}}");
        box.cancel();
        Screen.tap(room.getWindow().getDecorView(), find(room.findViewById(R.id.live_detail_event_icons), TreasureTipsView.class));
        final Dialog empty = ShadowDialog.getLatestDialog();
        until(() -> LiveRoom.shows(empty.getWindow().getDecorView(), "加载失败了"));
        Screen.tap(empty.getWindow().getDecorView(), empty.findViewById(R.id.close_ic));
        assertFalse(empty.isShowing());
    }

    /** In landscape the treasure tip sits on the player and opens the box in the scale window. */
    @Test
    public void landscapeTreasureTipOpensTheBoxInTheScaleWindow() throws Exception {
        server.answer("sportlive-sit.example/sportlive-web/common/queryEvent.do", "{\"retCode\":\"0\",\"data\":{}}");
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        room = LiveRoom.open();
        LiveRoom.turn(room, true);
        LiveDetailFragment detail = room.get().getDetailFragment();
        Screen.tap(room.get().getWindow().getDecorView(), find(detail.getVideoPlayerFragment().getPlayerController(), TreasureTipsView.class));
        final VideoPlayerScaleLayout scale = (VideoPlayerScaleLayout) detail.getVideoContainer();
        until(() -> scale.getRightContentViewGroup().getChildAt(0) instanceof TreasureBoxContentView
                && find(scale.getRightContentViewGroup(), TreasureBoxHorizontalTaskItemView.class) != null);
        // the card's draw button, tapped where it shows beside the player, draws
        final TextView draw = (TextView) scale.getRightContentViewGroup().findViewById(R.id.treasure_box_horizontal_click_bt);
        until(() -> "点击抽奖".contentEquals(draw.getText()));
        // its rewards lie side by side on the pan
        Screen.laidOut(room.get().getWindow().getDecorView());
        int[] first = new int[2], second = new int[2];
        LiveRoom.findText(scale.getRightContentViewGroup(), "10金币").getLocationInWindow(first);
        LiveRoom.findText(scale.getRightContentViewGroup(), "观赛券").getLocationInWindow(second);
        assertTrue(first[0] + " vs " + second[0], second[0] - first[0] >= LiveRoom.findText(scale.getRightContentViewGroup(), "10金币").getWidth());
        Screen.tap(room.get().getWindow().getDecorView(), draw);
        until(() -> sent("/treasureTask/luckDraw.do") != null);
    }

    @Test
    public void timelinePicturesFloatAndTheGifPageShowsItsPictures() throws Exception {
        VideoPlayerDetailActivity room = (this.room = LiveRoom.open()).get();
        final RecyclerView cards = (RecyclerView) room.getDetailFragment().getLiveInfoFragment()
                .findTab(LiveInfoFragment.TAB_OVERVIEW).getView().findViewById(R.id.live_cate_list);
        final int[] position = {0};
        until(() -> {
            cards.scrollToPosition(position[0]++ % cards.getAdapter().getItemCount());
            return text(cards, "23' Tom Ray 1-1") != null;
        });
        text(cards, "23' Tom Ray 1-1").performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("/2", ((TextView) pop.getContentView().findViewById(R.id.totalTitle)).getText().toString());
        assertEquals("Tom Ray scores", ((TextView) pop.getContentView().findViewById(R.id.description)).getText().toString());
        assertTrue(LiveRoom.onOwnBackground(pop.getContentView().findViewById(R.id.description), pop.getContentView()));

        // the host app opens the GIF page with its pictures and titles
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatGifActivity.class);
        intent.putStringArrayListExtra(FloatGifActivity.EXTRA_GIF_URL, new ArrayList<>(Arrays.asList("http://img.example/a.gif", "http://img.example/b.gif")));
        intent.putStringArrayListExtra(FloatGifActivity.EXTRA_GIF_TITLE, new ArrayList<>(Arrays.asList("Goal")));
        FloatGifActivity gifs = Robolectric.buildActivity(FloatGifActivity.class, intent).setup().get();
        ViewGroup pager = (ViewGroup) ((ViewGroup) gifs.findViewById(R.id.parent_container)).getChildAt(0);
        until(() -> pager.getChildCount() == 2);
        assertNotNull(text(pager, "Goal"));
        assertNotNull(text(pager, "/2"));
    }

    private StubServer.Received sent(String part) {
        return server.received(part).isEmpty() ? null : server.received(part).get(0);
    }

    private static View card(Dialog box, String title) {
        View root = box.getWindow().getDecorView();
        for (TreasureBoxTaskItemView card : findAll(root, TreasureBoxTaskItemView.class, new ArrayList<TreasureBoxTaskItemView>())) {
            if (title.contentEquals(((TextView) card.findViewById(R.id.big_title_tv)).getText())) {
                return card;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        ArrayList<T> found = findAll(view, type, new ArrayList<T>());
        return found.isEmpty() ? null : found.get(0);
    }

    private static TextView text(View view, String text) {
        for (TextView t : findAll(view, TextView.class, new ArrayList<TextView>())) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }
}
