/*
 * Serves a common config file from a StubServer, asks IconConfigManager to request it, and waits
 * until the smart eye switch turns on, which shows that the answer has been parsed. The icon
 * listed at position 1 is then looked up in the member scope and must carry the listed url.
 */
package com.mivaro.live2.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The live common config is fetched from the server and its icons are looked up. */
@RunWith(RobolectricTestRunner.class)
public class IconConfigManagerTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void iconsAndSwitchesComeFromTheServerConfig() throws Exception {
        File f = new File(data.getRoot(), "chat-sit.example/chat-web/config/common.do");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), ("{\"retCode\":\"0\",\"data\":{\"iconList\":[{\"icon\":\"20\",\"position\":\"1\","
                + "\"iconUrl\":\"http://img.example/vip.png\"}],\"support\":{\"smartEyeFlag\":\"1\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        // The server starts only after the file is written, and HttpTransport is pointed at it
        // before requestConfig runs.
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
        IconConfigManager manager = IconConfigManager.getInstance();
        manager.requestConfig();
        // Each round runs the main looper's queued work and sleeps 10 ms, for at most 500 rounds.
        // The answer's smartEyeFlag of 1 is the sign that the config has arrived.
        for (int i = 0; i < 500 && !manager.isSmartEyeEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(manager.isSmartEyeEnabled());
        // The lookup uses the scope constant and the position string 1 taken from the answer.
        LiveCommonConfig.DataBean.IconListBean icon = manager.findIcon(IconConfigManager.SCOPE_MEMBER, "1");
        assertNotNull(icon);
        assertEquals("http://img.example/vip.png", icon.iconUrl);
    }
}
