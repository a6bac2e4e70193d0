package com.zalnera.androidphone.sport.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/** skeleton */
public class VideoEpisodeSelectView extends FrameLayout {
    public VideoEpisodeSelectView(Context context) {
        super(context);
    }

    public VideoEpisodeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
