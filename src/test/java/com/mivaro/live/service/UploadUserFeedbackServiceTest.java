/*
 * Runs UploadUserFeedbackService once with a manual feedback intent (autocheck false) against a
 * StubServer that answers from files in a temporary folder. The service must make two requests in
 * order: first it posts the description to errorLog, then it uploads the logs as log.zip to
 * do_upload. Afterwards the service's FeedbackPrefs must no longer report that an upload is
 * needed.
 */
package com.mivaro.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** A manual feedback posts its description, then uploads the zipped cached logs. */
@RunWith(RobolectricTestRunner.class)
public class UploadUserFeedbackServiceTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    private void file(File f, String body) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void feedbackTextIsPostedAndLogsUploaded() throws Exception {
        // Each answer is a file whose path under the folder matches a request path. The test
        // expects the requests at exactly those paths.
        file(new File(data.getRoot(), "feedback.example/api/api/errorLog"), "ok");
        file(new File(data.getRoot(), "feedback.example/api/api/do_upload"), "ok");
        server = new StubServer(data.getRoot()).start(0);
        // HttpTransport reads the server address from this system property. tearDown clears it, so
        // it does not carry over into other tests.
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
        Application app = RuntimeEnvironment.getApplication();
        // The log goes in the external cache when the app has one and in the internal cache
        // otherwise. The log.zip check depends on the service finding the file there.
        File cache = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        file(new File(cache, "player.log"), "log line");

        Intent intent = new Intent(app, UploadUserFeedbackService.class);
        intent.putExtra("autocheck", false);
        intent.putExtra("errorType", "sports_aphone");
        intent.putExtra("errorName", "no picture");
        intent.putExtra("message", "black screen");
        intent.putExtra("contactInfo", "fan@example");
        // Robolectric's handleIntent runs the service's work on the test thread. Both requests
        // have therefore been made when it returns, and no waiting is needed.
        Robolectric.buildIntentService(UploadUserFeedbackService.class, intent).create().handleIntent();

        List<StubServer.Received> received = server.received("/feedback.example/");
        assertEquals(2, received.size());
        assertEquals("/feedback.example/api/api/errorLog", received.get(0).uri);
        // The description is sent form-encoded, so the space in the message arrives as a plus
        // sign.
        assertTrue(received.get(0).body.contains("black+screen"));
        assertEquals("/feedback.example/api/api/do_upload", received.get(1).uri);
        assertTrue(received.get(1).body.contains("log.zip"));
        assertTrue(!UploadUserFeedbackService.FeedbackPrefs.isNeedUpload(app));
    }
}
