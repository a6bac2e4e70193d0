package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends android.support.v7.widget.AppCompatImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
