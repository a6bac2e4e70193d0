package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;

public class GalleryViewPager extends android.support.v4.view.ViewPager {

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
