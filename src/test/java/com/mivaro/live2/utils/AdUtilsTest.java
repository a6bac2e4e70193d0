/*
 * Starts a StubServer under a temporary folder and points HttpTransport at it through a system
 * property, so the ad's monitor links are requested from this local server. tearDown clears the
 * property and stops the server. The ad has one material link and a click monitor string that
 * holds two links joined by a vertical bar. After AdUtils.onAdClick, the web view must be started
 * on the material link, and both monitor links must reach the server.
 */
package com.mivaro.live2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.live2.entity.AdDetailEntity;
import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;
import com.mivaro.view.webview.UniformWebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Clicking an ad opens its link and requests each of its click monitor links. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @After
    public void tearDown() {
        // System properties are process-wide, so clearing this one keeps this server's address
        // away from other tests.
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void adClickOpensItsLinkAndReportsEveryClickMonitor() throws Exception {
        // Port 0 lets the system choose a free port, which is why the address is read back from
        // the server instead of being fixed.
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
        Application app = RuntimeEnvironment.getApplication();
        AdDetailEntity ad = new AdDetailEntity();
        AdDetailEntity.MaterialBean material = new AdDetailEntity.MaterialBean();
        material.link = "http://shop.example/boots.html";
        ad.material = Collections.singletonList(material);
        ad.monitor = new AdDetailEntity.MonitorBean();
        ad.monitor.click = "http://mon.example/c?a=1|http://mon.example/c?a=2";

        AdUtils.onAdClick(app, ad);

        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(UniformWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example/boots.html", web.getStringExtra("webview_url"));
        // The two monitor requests may arrive after the intent and in either order. The loop waits
        // up to about 3 s (300 × 10 ms) for both, and the check below accepts either order.
        for (int i = 0; i < 300 && server.received("/mon.example/").size() < 2; i++) {
            Thread.sleep(10);
        }
        // The server receives each monitor link as a path that starts with its host, as in
        // /mon.example/c?a=1.
        String uris = server.received("/mon.example/").get(0).uri + " " + server.received("/mon.example/").get(1).uri;
        assertTrue(uris, uris.contains("/mon.example/c?a=1") && uris.contains("/mon.example/c?a=2"));
    }
}
