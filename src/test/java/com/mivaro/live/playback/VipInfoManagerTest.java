/*
 * Asks VipInfoManager for the user's VIP info and checks that one entry in the answer's contents
 * turns the logged-in user into a VIP. The request must go to the VIP info path on the
 * StandInServer.
 */
package com.mivaro.live.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.StandInServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.NewVipInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The logged-in user's VIP list is refreshed from the VIP info service. */
@RunWith(RobolectricTestRunner.class)
public class VipInfoManagerTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        // The login is also cleared before the test, so a login left by an earlier test cannot
        // decide the first isVip check.
        PPUserAccessManager.clear();
    }

    @After
    public void stop() {
        PPUserAccessManager.clear();
    }

    @Test
    public void vipListWrittenIntoTheUser() throws Exception {
        server.answer("vip-sit.example/vip-web/vip/info.do", "{\"errorcode\":\"0\",\"contents\":[{}]}");
        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());
        assertFalse(PPUserAccessManager.isVip());

        VipInfoManager.getInstance().requestVipInfo(RuntimeEnvironment.getApplication());
        // The answer arrives asynchronously. Each round runs the main looper's queued work and
        // sleeps 10 ms, for at most 300 rounds or about three seconds, and stops as soon as the
        // user is a VIP.
        for (int i = 0; i < 300 && !PPUserAccessManager.isVip(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(PPUserAccessManager.isVip());
        assertTrue(server.received("/vip-sit.example/").get(0).uri.startsWith("/vip-sit.example/vip-web/vip/info.do"));
    }
}
