package com.mivaro.live2.view;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.GiftRainInfoEntity;
import com.mivaro.sports.modulepublic.utils.DeviceFpInitWithKey;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;

/**
 * Red-packet rain: the packets the user tapped are sent to the grab address with the device
 * token, and the prizes won show in the prize dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPocketRainDialogTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        DeviceFpInitWithKey.init("fp-7");
    }

    @After
    public void stop() {
        DeviceFpInitWithKey.deviceFp = null;
        PPUserAccessManager.clear();
    }

    @Test
    public void tappedPacketsAreGrabbedAndThePrizesShown() throws Exception {
        URI grab = URI.create(LiveApiUrls.GRAB_GIFT_URL);
        server.answer(grab.getHost() + grab.getPath(), "{\"retCode\":\"0\",\"data\":{\"cashList\":[{\"giftId\":\"c1\",\"amount\":\"2\",\"unit\":\"元\"},"
                + "{\"giftId\":\"c2\",\"amount\":\"1\",\"unit\":\"元\"}]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftRainInfoEntity info = new GiftRainInfoEntity();
        RedPocketRainDialog rain = new RedPocketRainDialog(activity, info);
        rain.setGiftId("rain-9");

        // the rain page reports 5 tapped packets
        rain.onPropSelected(5);
        until(() -> !server.received().isEmpty());
        StubServer.Received sent = server.received().get(0);
        assertTrue(sent.uri, sent.uri.contains(grab.getPath()));
        String request = sent.uri + sent.body;
        assertTrue(request, request.contains("rain-9") && request.contains("fp-7"));

        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prize = ShadowDialog.getLatestDialog();
        TextView count = (TextView) prize.findViewById(R.id.redbagrain_prize_num);
        assertNotNull(count);
        assertEquals("一共抢到了2个现金红包", count.getText().toString());
    }
}
