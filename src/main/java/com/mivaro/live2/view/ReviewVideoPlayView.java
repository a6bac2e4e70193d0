/*
 * Adapts the shared short-video player for review playback: full screen turns gestures on and
 * hides the screen-status checkbox, the small view does the reverse, releasePlayer returns true
 * without calling the parent, and each progress update is also reported as a live-module
 * statistic.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.view.View;

import com.zalnera.androidphone.sport.ui.videoplayer.ShortVideoPlayerView;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;

public class ReviewVideoPlayView extends ShortVideoPlayerView {
    public ReviewVideoPlayView(Context context) {
        super(context);
    }

    @Override
    protected void initEmpty() {
        if (isFullScreen) {
            controller.setGestureEnable(true);
            controller.getScreenStatusCheckbox().setVisibility(View.GONE);
        } else {
            controller.setGestureEnable(false);
            controller.getScreenStatusCheckbox().setVisibility(View.VISIBLE);
        }
        // The relative view and title are hidden in both modes.
        controller.getRelative().setVisibility(View.GONE);
        controller.setTitleViewVisibility(View.GONE);
    }

    @Override
    protected boolean releasePlayer() {
        return true;
    }

    @Override
    public boolean startFullScreen(boolean isDLNA) {
        super.startFullScreen(isDLNA);
        // Buffering handling runs after the parent switches to full screen; true is returned
        // whatever the parent returned.
        videoView.handleBuffering();
        return true;
    }

    @Override
    public void onProgressUpdate2(int newPosition, int extra, int errorCode) {
        super.onProgressUpdate2(newPosition, extra, errorCode);
        BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002,
                "err msg " + newPosition + " , err code " + errorCode);
    }

}
