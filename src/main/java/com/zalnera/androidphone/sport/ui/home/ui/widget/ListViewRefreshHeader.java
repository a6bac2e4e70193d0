package com.zalnera.androidphone.sport.ui.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListViewRefreshHeader extends android.widget.LinearLayout {

    public ListViewRefreshHeader(Context context) {
        this(context, null);
    }

    public ListViewRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
