/*
 * Plays the first of two episodes in a VideoPlayerView with autoPlayNext on and a
 * PlayNextLogicManager attached as a layer, then signals completion twice. Each completion moves
 * the current video to the next one in list order, wrapping after the last. The manager reports
 * every new index to its IOnPlayerIndexChange listener.
 */
package com.zalnera.androidphone.sport.ui.videoplayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mivaro.live2.IOnPlayerIndexChange;
import com.mivaro.live2.utils.PlayNextLogicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** When an episode ends and auto-play is on, the next one of the list plays (wrapping to the first). */
@RunWith(RobolectricTestRunner.class)
public class PlayNextTest {

    /**
     * Only videoId is set, because the assertions compare nothing else.
     */
    private static PlayerVideoModel episode(String id) {
        PlayerVideoModel model = new PlayerVideoModel();
        model.videoId = id;
        return model;
    }

    @Test
    public void theNextEpisodePlaysWhenOneEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(activity);
        // Auto-play is switched on and the manager gets its list and listener before being
        // attached and before playback starts.
        player.getVideoPlayerParams().autoPlayNext = true;
        List<PlayerVideoModel> list = Arrays.asList(episode("e1"), episode("e2"));
        final List<Integer> indexes = new ArrayList<>();
        PlayNextLogicManager next = new PlayNextLogicManager(activity);
        next.setVideoList(list);
        next.setOnPlayerIndexChangeListener(new IOnPlayerIndexChange() {
            @Override
            public void onPlayerIndex(int index) {
                indexes.add(index);
            }
        });
        player.attachVideoLayer(next);

        player.playVideo(list.get(0));
        // Completing the current episode moves playback from index 0 to index 1.
        player.videoView.complete();
        assertEquals("e2", player.getCurrentVideoModel().videoId);
        player.videoView.complete();
        // Completing the last episode wraps back to index 0.
        assertEquals("e1", player.getCurrentVideoModel().videoId);
        // Only moves are reported, not the initial play of e1, so the indexes are 1 then 0.
        assertEquals(Arrays.asList(1, 0), indexes);
    }
}
