package com.mivaro.sport.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/** skeleton */
public class SNVideoPlayerView extends FrameLayout {
    public SNVideoPlayerView(Context context) {
        super(context);
    }

    public SNVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
