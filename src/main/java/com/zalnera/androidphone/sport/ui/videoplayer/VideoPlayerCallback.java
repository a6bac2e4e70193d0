/*
 * Actions a video player host provides: share a video, open its payment page, and hide sharing.
 */
package com.zalnera.androidphone.sport.ui.videoplayer;

public interface VideoPlayerCallback {

    void doShare(VideoModel videoModel);

    void jumpPayActivity(VideoModel videoModel);

    void hideOutShare();
}
