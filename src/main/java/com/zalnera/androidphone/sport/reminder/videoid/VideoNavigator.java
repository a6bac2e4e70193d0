/*
 * Turns VideoModel fields and plain strings into player launches and link strings. Numeric ids are
 * parsed with SafeNumberParser and passed to VideoIdCodec's builders.
 */
package com.zalnera.androidphone.sport.reminder.videoid;

import android.content.Context;
import android.text.TextUtils;

import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class VideoNavigator {

    public static void openVideoPlayer(Context context, String input1, String input2) {
        // input1 and input2 go to fixed argument positions; the remaining arguments are constants.
        VideoPlayerDetailActivity.startPlayer(context, true, input1, null, input2, -1L, null);
    }

    public static String encodeVideoModel(VideoModel vm) {
        String vidStr = vm.videoId;
        // An empty videoId falls back to channelId.
        if (TextUtils.isEmpty(vidStr)) {
            vidStr = vm.channelId;
        }
        return encodeId(vidStr);
    }

    public static String encodeId(String vid) {
        // Any exception from parsing or encoding yields null instead of a link.
        try {
            int api_rcid = SafeNumberParser.parseInt(vid);
            return VideoIdCodec.buildVideoUrl(api_rcid);
        } catch (Exception e) {
        }
        return null;
    }

    public static String sectionHexToken(VideoModel vm) {
        // A null model gives an empty string and skips encoding.
        int num = vm != null ? SafeNumberParser.parseInt(vm.sectionId) : 0;
        return vm != null ? VideoIdCodec.buildAlbumUrl(num) : "";
    }

    public static String buildPrefixedUrl(String input) {
        // Null or empty input gives "" rather than a bare prefix.
        return !TextUtils.isEmpty(input) ? CommonConstants.LINK_URL_PREFIX + input : "";
    }

    public static String encodeToken(String input, String unused) {
        return VideoIdCodec.buildAlbumUrl(SafeNumberParser.parseInt(input));
    }

    public static String detailUrlOf(VideoModel model) {
        // model must be non-null here.
        return VideoIdCodec.buildDetailUrl(SafeNumberParser.parseInt(model.videoId));
    }
}
