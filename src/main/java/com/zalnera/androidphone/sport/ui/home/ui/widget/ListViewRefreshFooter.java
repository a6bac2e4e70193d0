package com.zalnera.androidphone.sport.ui.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListViewRefreshFooter extends android.widget.LinearLayout {

    public ListViewRefreshFooter(Context context) {
        this(context, null);
    }

    public ListViewRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
