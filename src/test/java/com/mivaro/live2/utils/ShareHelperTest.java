/*
 * Opens MatchVideoPlayerActivity the way the review list would, from a cached play list and a
 * bundle naming the cache id and the chosen video, then taps a share icon twice. While the share
 * app is marked not installed, the tap starts nothing and shows no toast. Once it is marked
 * installed and a user is signed in, the tap starts an ACTION_SEND intent to that app's package
 * carrying the video's title, shows a toast and broadcasts one gold mission locally. signOut
 * resets the installed flag and the sign-in, since both are held by shared singletons.
 */
package com.mivaro.live2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.mivaro.Screen;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.live2.logic.activity.MatchVideoPlayerActivity;
import com.mivaro.live2.logic.chatroom.MatchVideoDataCache;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A share icon of the match-video screen hands the video to the platform's app; the share's success earns the gold mission. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @After
    public void signOut() {
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setInstalled(SHARE_MEDIA.WEIXIN, false);
        PPUserAccessManager.clear();
    }

    @Test
    public void aSharedVideoGoesToTheInstalledAppAndEarnsTheGoldMission() throws Exception {
        Screen.forgetTaps(); // earlier tests' taps
        MatchVideoPlayListResult videos = new Gson().fromJson("{\"retCode\":\"0\",\"data\":{\"list\":["
                + "{\"sectionId\":\"s1\",\"video\":{\"channel_id\":\"1234\",\"title\":\"Goals 1\"}},"
                + "{\"sectionId\":\"s2\",\"video\":{\"channel_id\":\"1235\",\"title\":\"Goals 2\"}}]}}", MatchVideoPlayListResult.class);
        // The play list is stored under c41 before the start, because the bundle carries only that
        // cache id and the first video, not the list.
        MatchVideoDataCache.getInstance().putPlayList("c41", videos);
        Bundle bundle = new Bundle();
        bundle.putString("cacheId", "c41");
        // videoModel is the first list entry, so the title expected in the share text is the one
        // for s1.
        bundle.putSerializable("videoModel", videos.data.list.get(0));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get(); // the review list's
        // The start intent is taken from the plain activity's shadow and reused to build the real
        // screen.
        MatchVideoPlayerActivity.start(list, bundle);
        Intent start = shadowOf(list).getNextStartedActivity();
        MatchVideoPlayerActivity activity = Robolectric.buildActivity(MatchVideoPlayerActivity.class, start).setup().get();
        // Idling one second of main-looper time lets work posted during start run before the icon
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final List<String> missions = new ArrayList<>();
        // The receiver records the missionType of every gold-mission broadcast, so the final check
        // proves that exactly one was sent, and none by the failed share.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                missions.add(intent.getStringExtra("missionType"));
            }
        }, new IntentFilter(ToastUtils.ACTION_GOLD_MISSION));

        // no platform app installed: the share fails and nothing is handed on
        Screen.tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.icon_weixin_friend));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null latest toast means the failed share showed none during this test.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        UMShareAPI.get(activity).setInstalled(SHARE_MEDIA.WEIXIN, true);
        // The user is signed in only for the successful share; signOut clears the sign-in after
        // the test.
        PPUserAccessManager.login("fan", "t1", Collections.emptyList());
        Screen.tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.icon_weixin_friend));
        // idle runs the work already due without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getPackage());
        // the video's title; its link (VideoIdCodec, with the first commit's blank key) stays out
        assertEquals("Goals 1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Exactly one mission broadcast, with type "7", came from the successful share.
        assertEquals(Collections.singletonList("7"), missions);
    }
}
