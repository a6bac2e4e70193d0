package com.mivaro.live2.logic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.StandInServer;
import com.mivaro.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 36: the picture-text feed's first page comes from the server; unknown message types are dropped. */
@RunWith(RobolectricTestRunner.class)
public class LivePicTextFragmentTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void firstPageFilledFromTheServer() throws Exception {
        server.answer("livex-sit.example/slplus-web/illustrate/getMessage.do?channelId=c9",
                "{\"retCode\":\"0\",\"data\":{\"newestId\":\"2\",\"oldestId\":\"1\",\"messageList\":["
                + "{\"messageId\":\"2\",\"messageType\":\"2\",\"nodeValue\":\"a\",\"content\":\"Goal\"},"
                + "{\"messageId\":\"1\",\"messageType\":\"9\",\"nodeValue\":\"a\"}]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LivePicTextFragment fragment = LivePicTextFragment.newInstance("c9", false, "1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View page = fragment.getView().findViewById(R.id.start_page);
        for (int i = 0; i < 300 && page.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(View.GONE, page.getVisibility());
        assertTrue(server.received().get(0).uri.startsWith("/livex-sit.example/slplus-web/illustrate/getMessage.do"));
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.general_rv);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
