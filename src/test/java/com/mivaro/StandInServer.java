package com.mivaro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The stand-in server of a test: a StubServer on a free port answering from a temporary folder,
 * set as the sports.server setting for the length of the test.
 *
 * <pre>
 * &#64;Rule
 * public StandInServer server = new StandInServer();
 * </pre>
 */
public class StandInServer extends ExternalResource {
    private final TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        data.create();
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
    }

    @Override
    protected void after() {
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
        data.delete();
    }

    /** Writes body as the answer to path ("host/path", with "?query" when the query matters). */
    public void answer(String path, String body) throws Exception {
        File f = new File(data.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a plain size x size PNG at path ("host/path.png") and returns its URL. */
    public String picture(String path, int size) throws Exception {
        File f = new File(data.getRoot(), path);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
        return server.base() + "/" + path;
    }

    /** "http://127.0.0.1:PORT", the value set as the sports.server setting. */
    public String base() {
        return server.base();
    }

    /** The requests so far, in arrival order. */
    public List<StubServer.Received> received() {
        return server.received();
    }

    /** Puts a message (a JSON object) on chat room group; it waits for the room's first subscriber. */
    public void chat(String group, String messageJson) {
        server.chat(group, messageJson);
    }

    /**
     * The requests so far whose path and query hold part, in arrival order: a timer or request that
     * an earlier test left running may still reach this test's server.
     */
    public List<StubServer.Received> received(String part) {
        return server.received(part);
    }

    /** The folder the answers are read from. */
    public File folder() {
        return data.getRoot();
    }

    /** Idles the main looper until done holds; fails after 20 s of wall time (a busy machine answers late). */
    public static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
