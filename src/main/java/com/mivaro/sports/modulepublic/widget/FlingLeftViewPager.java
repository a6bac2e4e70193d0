package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FlingLeftViewPager extends android.support.v4.view.ViewPager {

    public FlingLeftViewPager(Context context) {
        this(context, null);
    }

    public FlingLeftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
