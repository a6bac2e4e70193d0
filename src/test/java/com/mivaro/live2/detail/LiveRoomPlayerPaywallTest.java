package com.mivaro.live2.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.logic.fragment.VideoNoPrivilegeView;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.view.VideoLivingNoPrivilegeView;
import com.mivaro.view.webview.UniformWebViewActivity;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** The player's own paywall (the layer LiveInitializer registers) over the paid section 1002 of examples/live-room. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPlayerPaywallTest {

    private static final String VALID = "aj-sit.example/aj-web/buyed/listValid";

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void data() throws Exception {
        PPUserAccessManager.clear();
        LiveRoom.serveExample(server);
    }

    @After
    public void signOut() {
        LiveRoom.closeAll();
        PPUserAccessManager.clear();
    }

    private static VideoPlayerDetailActivity openPaidSection() throws Exception {
        return LiveRoom.openPaidSection(room -> paywall(room) != null);
    }

    private static VideoNoPrivilegeView paywall(VideoPlayerDetailActivity room) {
        return (VideoNoPrivilegeView) room.getDetailFragment().getVideoPlayerFragment().getView().findViewById(R.id.video_no_privilege);
    }

    /** The price on the single-buy button once the price strategy arrived. */
    private static TextView buyOne(final VideoNoPrivilegeView paywall) throws Exception {
        final TextView button = (TextView) paywall.findViewById(R.id.single_buy_vip_layout).findViewById(R.id.bt_buy_one);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.isEnabled() && button.getText().toString().contains("6");
            }
        });
        return button;
    }

    /**
     * A finger's tap on the player's paywall. The room's prompt covers the player and keeps it hidden (one paywall at a
     * time), so it is taken off first: the paywall then shows as where no prompt covers the player.
     */
    private static void tap(VideoPlayerDetailActivity room, View button) {
        ViewGroup area = (ViewGroup) room.getDetailFragment().getVideoContainer().getParent();
        for (int i = area.getChildCount() - 1; i >= 0; i--) {
            if (area.getChildAt(i) instanceof VideoLivingNoPrivilegeView) {
                area.removeViewAt(i);
            }
        }
        room.getDetailFragment().getVideoContainer().setVisibility(View.VISIBLE);
        Screen.tap(room.getWindow().getDecorView(), button);
    }

    /** One paywall at a time: the room blocks the section, so its prompt shows and the player's (refused, priced) stays hidden. */
    @Test
    public void paidSectionSignedOutShowsOnePaywall() throws Exception {
        VideoPlayerDetailActivity room = openPaidSection();
        assertEquals("单场购买 6 元", buyOne(paywall(room)).getText().toString());
        StandInServer.until(() -> LiveRoom.shows(room.getWindow().getDecorView(), "观看直播"));
        assertFalse(LiveRoom.shows(room.getWindow().getDecorView(), "单场购买 6 元"));
        assertFalse(room.getDetailFragment().getVideoPlayerFragment().isPlayStart());
    }

    /** A buy tapped signed out waits for sign-in, then goes on to the pay page of the section. */
    @Test
    public void buyTapSignedOutSignsInThenOpensThePayPage() throws Exception {
        final VideoPlayerDetailActivity room = openPaidSection();
        tap(room, buyOne(paywall(room)));
        LiveRoom.signInThrough(shadowOf(room).getNextStartedActivity());
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult pay = shadowOf(room).peekNextStartedActivityForResult();
                return pay != null && UniformWebViewActivity.class.getName().equals(pay.intent.getComponent().getClassName());
            }
        });
        ShadowActivity.IntentForResult pay = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(201, pay.requestCode);
        assertTrue(pay.intent.getStringExtra("webview_url").contains("1002"));
        // the room loads the pay state again on the sign-in, and prompts again
        StandInServer.until(() -> paywall(room) != null && LiveRoom.shows(room.getWindow().getDecorView(), "观看直播"));
    }

    /** Signing in as a buyer of the section: the player plays it, and its paywall and the room's prompt go. */
    @Test
    public void signInWithAValidPurchaseRemovesThePaywall() throws Exception {
        final VideoPlayerDetailActivity room = openPaidSection();
        tap(room, buyOne(paywall(room)));
        server.answer(VALID, "{\"content\":[{\"sectionId\":\"1002\",\"valid\":true}]}");
        LiveRoom.signInThrough(shadowOf(room).getNextStartedActivity());
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paywall(room) == null && room.getDetailFragment().getVideoPlayerFragment().isPlayStart()
                        && !LiveRoom.shows(room.getWindow().getDecorView(), "观看直播");
            }
        });
    }

    /**
     * A signed-in buy opens the pay page (201); back from it with the purchase made, the room reads the purchase
     * again, and the player plays and its paywall goes.
     */
    @Test
    public void payPageResultReplaysThePlayer() throws Exception {
        PPUserAccessManager.login("fan", "tk", null);
        final VideoPlayerDetailActivity room = openPaidSection();
        tap(room, buyOne(paywall(room)));
        ShadowActivity.IntentForResult pay = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(201, pay.requestCode);
        server.answer(VALID, "{\"content\":[{\"sectionId\":\"1002\",\"valid\":true}]}");
        shadowOf(room).receiveResult(pay.intent, Activity.RESULT_OK, null);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.isValid() && paywall(room) == null && room.getDetailFragment().getVideoPlayerFragment().isPlayStart();
            }
        });
    }

    /** A price strategy out of its selling period (errorcode 108) says so on a disabled button. */
    @Test
    public void priceOutOfSellingPeriodDisablesTheBuy() throws Exception {
        server.answer("price-sit.example/price-web/live/priceInfo.do", "{\"errorcode\":\"108\",\"message\":\"off sale\"}");
        VideoPlayerDetailActivity room = openPaidSection();
        final TextView button = (TextView) paywall(room).findViewById(R.id.single_buy_one_layout).findViewById(R.id.bt_buy_one);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !button.isEnabled();
            }
        });
        assertEquals("不在售卖期", button.getText().toString());
    }

    /** A price strategy answered without an errorcode (a 200 whose body has only a message) says the load failed on a disabled button. */
    @Test
    public void priceWithoutAnErrorCodeDisablesTheBuy() throws Exception {
        server.answer("price-sit.example/price-web/live/priceInfo.do", "{\"message\":\"x\"}");
        VideoPlayerDetailActivity room = openPaidSection();
        final TextView button = (TextView) paywall(room).findViewById(R.id.single_buy_one_layout).findViewById(R.id.bt_buy_one);
        StandInServer.until(() -> "加载失败".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
    }

    /**
     * Signed out inside the section's group-buy window (PROPJ begins it before now, PROPK ends it after): the paywall
     * looks up the server time and the user's group state, and goes on showing its price.
     */
    @Test
    public void groupBuyWindowSignedOutKeepsThePaywall() throws Exception {
        server.answer("goods-sit.example/goods-web/groupBuying/goods.do", "{\"code\":\"0\",\"data\":{\"goodsNo\":\"g1\",\"propertyList\":["
                + "{\"propertyNo\":\"PROPJ\",\"propertyValue\":\"1000000000000\"},{\"propertyNo\":\"PROPK\",\"propertyValue\":\"4000000000000\"}]}}");
        VideoPlayerDetailActivity room = openPaidSection();
        StandInServer.until(() -> !server.received("/server/status.do").isEmpty());
        Thread.sleep(300); // its answer comes back
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("单场购买 6 元", buyOne(paywall(room)).getText().toString());
    }
}
