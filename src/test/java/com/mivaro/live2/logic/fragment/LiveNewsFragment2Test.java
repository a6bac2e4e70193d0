package com.mivaro.live2.logic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.StandInServer;
import com.mivaro.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 37: the forwarded news of a match come from the report URL the live room hands over. */
@RunWith(RobolectricTestRunner.class)
public class LiveNewsFragment2Test {

    @Rule
    public StandInServer server = new StandInServer();

    /** The title of the first news row as the list binds it, or null. */
    private static String firstTitle(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder;
            try {
                holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            } catch (IllegalStateException headerAlreadyInTheList) {
                continue;
            }
            adapter.bindViewHolder(holder, i);
            TextView title = (TextView) holder.itemView.findViewById(R.id.news_title);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void newsListedFromTheReportUrl() throws Exception {
        server.answer("news.example/report.do",
                "{\"retCode\":\"0\",\"data\":{\"newsList\":[{\"newsId\":\"n1\",\"newsTitle\":\"Late winner\","
                + "\"newsType\":\"1\",\"createTime\":\"2026-01-01 10:00:00\"}]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveNewsFragment2 fragment = LiveNewsFragment2.newInstance("http://news.example/report.do");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.general_rv);
        for (int i = 0; i < 300 && firstTitle(list) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("Late winner", firstTitle(list));
        assertTrue(server.received().get(0).uri.startsWith("/news.example/report.do"));
    }
}
