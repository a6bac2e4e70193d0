package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RoundImageView extends android.support.v7.widget.AppCompatImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
