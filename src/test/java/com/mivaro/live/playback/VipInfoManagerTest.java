package com.mivaro.live.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.NewVipInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** Job 31: the logged-in user's VIP list is refreshed from the VIP info service. */
@RunWith(RobolectricTestRunner.class)
public class VipInfoManagerTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        PPUserAccessManager.clear();
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
    }

    @After
    public void stop() {
        PPUserAccessManager.clear();
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void vipListWrittenIntoTheUser() throws Exception {
        File f = new File(data.getRoot(), "vip-sit.example/vip-web/vip/info.do");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "{\"errorcode\":\"0\",\"contents\":[{}]}".getBytes(StandardCharsets.UTF_8));
        PPUserAccessManager.login("fan", "tk", Collections.<NewVipInfoModel>emptyList());
        assertFalse(PPUserAccessManager.isVip());

        VipInfoManager.getInstance().requestVipInfo(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 300 && !PPUserAccessManager.isVip(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(PPUserAccessManager.isVip());
        assertTrue(server.received().get(0).uri.startsWith("/vip-sit.example/vip-web/vip/info.do"));
    }
}
