/*
 * Builds a one-entry zip in a temporary folder, serves that folder from a stub server whose base
 * address goes into a system property, and checks the file unpacked by two downloadSkin calls. The
 * test polls the file on disk instead of checking right after each call.
 */
package com.mivaro.live2.config;

import static org.junit.Assert.assertTrue;

import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A skin package is downloaded from its link and unpacked into the skin folder; a failed download
 * later leaves it there.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveResourceManagerTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @After
    public void tearDown() {
        // Cleared before the server stops, so later tests do not pick up this server's address.
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void skinPackageIsUnpackedUnderItsId() throws Exception {
        // The path repeats the host and path of the link passed to downloadSkin, under the folder
        // the stub server is given.
        File zip = new File(data.getRoot(), "skin.example/pkg/s1.zip");
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("img/bg_titlebar.png"));
        out.write(new byte[]{1, 2, 3});
        out.closeEntry();
        out.close();
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
        LiveResourceManager.getInstance().downloadSkin("s1", "2", "http://skin.example/pkg/s1.zip");
        File unpacked = new File(LiveResourceManager.SKIN_DIR, "s1/img/bg_titlebar.png");
        // Up to 500 waits of 10 ms, about 5 s, for the three bytes written above.
        for (int i = 0; i < 500 && unpacked.length() < 3; i++) {
            Thread.sleep(10);
        }
        assertTrue(unpacked.length() == 3);
        // The link now answers 404: the error page is no skin, and the unpacked skin stays.
        zip.delete();
        LiveResourceManager.getInstance().downloadSkin("s1", "2", "http://skin.example/pkg/s1.zip");
        // Ends early only once a second request has arrived and the file is gone; a kept file runs
        // the full 2 s before the check.
        for (int i = 0; i < 200 && (server.received().size() < 2 || unpacked.exists()); i++) {
            Thread.sleep(10);
        }
        assertTrue(unpacked.length() == 3);
    }
}
