package com.zalnera.androidphone.sport.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.taobao.atlas.remote.IRemote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Another bundle drives the player fragment through Atlas' IRemote: settings sent before its view exists reach the player once it is made. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentRemoteTest {

    @Test
    public void remoteCallsBeforeTheViewAreAppliedToThePlayer() {
        VideoPlayerFragment fragment = VideoPlayerFragment.newIns();
        IRemote remote = fragment;
        Bundle init = new Bundle();
        init.putString("source", "hall");
        init.putBoolean("hideBack", true);
        remote.call("initParams", init, null);
        Bundle video = new Bundle();
        video.putString("videoId", "v42");
        remote.call("videoId", video, null);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        VideoPlayerParams params = fragment.mPlayerView.getVideoPlayerParams();
        assertEquals("hall", params.source);
        assertTrue(params.hideBack);
        assertEquals("v42", fragment.mPlayerView.getVideoModel().videoId);
    }

    /** The pay page opened by the player comes back after the player's view was taken down: it is taken without a replay, and the player shows again when put back. */
    @Test
    public void payPageBackAfterThePlayerViewIsGone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoPlayerFragment fragment = VideoPlayerFragment.newIns();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        VideoModel paid = new VideoModel();
        paid.videoId = "v42";
        fragment.jumpPayActivity(paid);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();

        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertNull(fragment.getView());
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(fragment.mPlayerView.isShown());
    }
}
