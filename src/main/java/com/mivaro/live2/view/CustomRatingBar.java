package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomRatingBar extends android.widget.LinearLayout {

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
