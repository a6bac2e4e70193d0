/*
 * Binds one ForwardVideoAdapter view holder to two videos in turn, the way a RecyclerView recycles
 * a row, then checks the duration view. The first video has a null duration and the second has
 * one, so any state the first bind leaves on the reused row shows up in the second.
 */
package com.mivaro.live2.logic.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.ForwardVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The strip of the match's related videos, each with its cover, title and duration. */
@RunWith(RobolectricTestRunner.class)
public class ForwardVideoAdapterTest {

    private static ForwardVideoEntity video(String title, String duration) {
        ForwardVideoEntity v = new ForwardVideoEntity();
        v.channel_id = "9001";
        v.title = title;
        v.duration = duration;
        return v;
    }

    /** A row reused for a video with a duration, after it showed one without, shows that duration. */
    @Test
    public void aReusedRowShowsTheDurationOfItsNextVideo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ForwardVideoAdapter adapter = new ForwardVideoAdapter(activity,
                Arrays.asList(video("Pre-match talk", null), video("Highlights", "95")));
        // The holder is created directly with view type 0 and is never attached through
        // setAdapter; the strip only serves as the parent that inflation needs.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(strip, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        TextView duration = row.itemView.findViewById(R.id.video_duration);
        // The duration string is taken as seconds and shown as minutes and seconds: 95 / 60 = 1
        // and 95 % 60 = 35, zero-padded to 01:35.
        assertEquals("01:35", duration.getText().toString());
        assertEquals(View.VISIBLE, duration.getVisibility());
    }
}
