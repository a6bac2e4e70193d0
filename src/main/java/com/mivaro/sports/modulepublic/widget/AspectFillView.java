package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AspectFillView extends android.widget.FrameLayout {

    public AspectFillView(Context context) {
        this(context, null);
    }

    public AspectFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
