/*
 * Calls LiveDataRepository.fetchValidList and subscribes a plain Consumer that collects each
 * result. It then idles the main looper and sleeps 10 ms per pass, for at most 300 passes, until a
 * value arrives. Idling lets results delivered on the main thread reach the consumer, and the
 * sleep gives background work time to finish.
 */
package com.mivaro.live2.logic.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.StandInServer;
import com.mivaro.live2.entity.ListValidEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/** The repository asks the purchase service which sections the user may watch. */
@RunWith(RobolectricTestRunner.class)
public class LiveDataRepositoryTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void validPurchasesFetched() throws Exception {
        server.answer("aj-sit.example/aj-web/buyed/listValid", "{\"content\":[{\"sectionId\":\"s5\",\"valid\":true}]}");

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
        // If no value arrived within the loop, get(0) throws and the test fails.
        assertEquals("s5", got.get(0).content.get(0).sectionId);
        assertTrue(got.get(0).content.get(0).valid);
        String uri = server.received("/buyed/listValid").get(0).uri;
        // The path received by the server starts with the host of the service address. Of the
        // three arguments, only username=fan is checked in the URI.
        assertTrue(uri, uri.startsWith("/aj-sit.example/aj-web/buyed/listValid?") && uri.contains("username=fan"));
    }
}
