package com.mivaro.live2.logic.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.live2.entity.ListValidEntity;
import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.mivaro.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/** Job 25: the repository asks the purchase service which sections the user may watch. */
@RunWith(RobolectricTestRunner.class)
public class LiveDataRepositoryTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(data.getRoot()).start(0);
        System.setProperty(HttpTransport.SERVER_PROPERTY, server.base());
    }

    @After
    public void stop() {
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void validPurchasesFetched() throws Exception {
        File f = new File(data.getRoot(), "aj-sit.example/aj-web/buyed/listValid");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "{\"content\":[{\"sectionId\":\"s5\",\"valid\":true}]}".getBytes(StandardCharsets.UTF_8));

        final List<ListValidEntity> got = new ArrayList<>();
        new LiveDataRepository().fetchValidList("fan", "tk", "s5").subscribe(new Consumer<ListValidEntity>() {
            @Override
            public void accept(ListValidEntity e) {
                got.add(e);
            }
        });
        for (int i = 0; i < 300 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("s5", got.get(0).content.get(0).sectionId);
        assertTrue(got.get(0).content.get(0).valid);
        String uri = server.received().get(0).uri;
        assertTrue(uri, uri.startsWith("/aj-sit.example/aj-web/buyed/listValid?") && uri.contains("username=fan"));
    }
}
