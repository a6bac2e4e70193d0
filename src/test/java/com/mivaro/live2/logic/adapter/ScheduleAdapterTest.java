/*
 * Builds a ScheduleAdapter from a schedule parsed with Gson, shows it in a plain AppCompatActivity
 * that holds no detail fragment, and exercises the rows through the window. The Videos subscriber
 * collects what the video button posts on RxBus. It is registered only around the tap and
 * unregistered in finally, because RxBus.get() returns a process-wide bus that would keep
 * delivering to it in later tests.
 */
package com.mivaro.live2.logic.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mivaro.Screen;
import com.mivaro.live.R;
import com.mivaro.live2.entity.UFCDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The UFC schedule: sessions of fights, each fight with its video button. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAdapterTest {

    /**
     * posted records every delivered video id in arrival order, so the check can cover both the
     * content and the count.
     */
    public static class Videos {
        final List<String> posted = new ArrayList<>();

        @Subscribe(tags = {@Tag("")})
        public void play(String videoId) {
            posted.add(videoId);
        }
    }

    /** On a screen whose room holds no detail yet, a tap on a fight's video button posts that fight's video. */
    @Test
    public void videoButtonWorksWithoutADetail() throws Exception {
        // The JSON holds one session with one fight, so the layout has a single ll_back_view, and
        // the posted list should hold one id.
        UFCDataBean card = new Gson().fromJson("{\"sessionList\":[{\"sessionType\":\"1\",\"sessionName\":\"Main card\","
                + "\"againstList\":[{\"weightClassName\":\"Lightweight\",\"videoId\":\"v7\"}]}]}", UFCDataBean.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView schedule = new RecyclerView(activity);
        schedule.setLayoutManager(new LinearLayoutManager(activity));
        schedule.setAdapter(new ScheduleAdapter(card.sessionList, activity, false, true));
        activity.setContentView(schedule);
        Videos videos = new Videos();
        RxBus.get().register(videos);
        try {
            // The button is looked up on the tree returned by Screen.laidOut, because a
            // RecyclerView creates its rows only when it lays out.
            Screen.tap(activity.getWindow().getDecorView(), Screen.laidOut(activity.getWindow().getDecorView()).findViewById(R.id.ll_back_view));
            // The toString of a one-element list is "[v7]", so the check fails both when nothing
            // is posted and when the id is posted twice.
            assertEquals("[v7]", videos.posted.toString());
        } finally {
            RxBus.get().unregister(videos);
        }
    }

    /** On a screen whose room holds no detail yet, a tap on a closed session's row opens its fights. */
    @Test
    public void sessionRowOpensWithoutADetail() {
        // Apart from its names, this schedule differs from the first one in its session type and
        // in having no videoId. With it, the fight list rv_against starts gone, as the first
        // assertion checks.
        UFCDataBean card = new Gson().fromJson("{\"sessionList\":[{\"sessionType\":\"2\",\"sessionName\":\"Prelims\","
                + "\"againstList\":[{\"weightClassName\":\"Lightweight\"}]}]}", UFCDataBean.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView schedule = new RecyclerView(activity);
        schedule.setLayoutManager(new LinearLayoutManager(activity));
        schedule.setAdapter(new ScheduleAdapter(card.sessionList, activity, false, true));
        activity.setContentView(schedule);
        View screen = Screen.laidOut(activity.getWindow().getDecorView());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_against).getVisibility());
        // performClick on ll_root, the session row, must make the fight list visible without any
        // touch event.
        screen.findViewById(R.id.ll_root).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_against).getVisibility());
    }
}
