package com.zalnera.androidphone.sport.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.taobao.atlas.remote.IRemote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
