package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;

public class RoundZoomAnimView extends android.view.View {

    public RoundZoomAnimView(Context context) {
        this(context, null);
    }

    public RoundZoomAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
