package com.zalnera.androidphone.sport.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/** skeleton */
public class VideoPlayerControllerNew extends RelativeLayout {
    public VideoPlayerControllerNew(Context context) {
        super(context);
    }

    public VideoPlayerControllerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
