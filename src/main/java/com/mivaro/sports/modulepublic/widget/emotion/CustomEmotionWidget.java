package com.mivaro.sports.modulepublic.widget.emotion;

import android.content.Context;
import android.util.AttributeSet;

public class CustomEmotionWidget extends android.widget.LinearLayout {

    public CustomEmotionWidget(Context context) {
        this(context, null);
    }

    public CustomEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
