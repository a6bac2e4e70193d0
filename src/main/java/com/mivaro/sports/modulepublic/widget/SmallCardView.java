package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SmallCardView extends android.widget.FrameLayout {

    public SmallCardView(Context context) {
        this(context, null);
    }

    public SmallCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
