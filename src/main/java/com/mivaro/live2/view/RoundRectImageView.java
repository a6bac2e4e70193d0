package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.sports.modulepublic.widget.RoundImageView;

/** ImageView whose picture is clipped to a rectangle with 6 dp rounded corners (share cards). */
public class RoundRectImageView extends RoundImageView {

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(6 * getResources().getDisplayMetrics().density);
    }
}
