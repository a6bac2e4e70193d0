package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleView extends android.view.View {

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
