package com.mivaro.sport.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/** skeleton */
public abstract class CustomMenuView extends FrameLayout {
    public CustomMenuView(Context context) {
        super(context);
    }

    public CustomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
