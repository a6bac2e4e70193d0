package com.mivaro.push.handler;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;

/**
 * Opens the live room a push names: one section, or a list of sections ("id1,id2,...") of which
 * the first is played.
 */
public class PushPageLauncher {

    private PushPageLauncher() {
    }

    public static void openSection(Context context, boolean isLive, String sectionId, String channelId,
                                   String videoId, long startTimePosition, String pushId) {
        VideoPlayerDetailActivity.startPlayer(context, isLive, sectionId, channelId, videoId, startTimePosition, pushId);
    }

    public static void openSectionList(Context context, boolean isLive, String sectionIds, String pushId) {
        if (TextUtils.isEmpty(sectionIds)) {
            return;
        }
        String first = sectionIds.split(",")[0].trim();
        VideoPlayerDetailActivity.startPlayerWithMultiSections(context, isLive, first, null, null, -1L, pushId, sectionIds, -1);
    }
}
