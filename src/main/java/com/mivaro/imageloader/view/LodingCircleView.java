package com.mivaro.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;

public class LodingCircleView extends android.view.View {

    public LodingCircleView(Context context) {
        this(context, null);
    }

    public LodingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
