package com.mivaro.sports.modulepublic.widget.nodata;

import android.content.Context;
import android.util.AttributeSet;

public class BehaviorNestedScrollView extends android.support.v4.widget.NestedScrollView {

    public BehaviorNestedScrollView(Context context) {
        this(context, null);
    }

    public BehaviorNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
