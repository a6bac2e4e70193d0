package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;

public class CountDownView extends android.widget.LinearLayout {

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
