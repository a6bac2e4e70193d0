package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;

public class RoundRectImageView extends android.support.v7.widget.AppCompatImageView {

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
