package com.zalnera.androidphone.sport.ui.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.live.R;

/** Load-more footer of the XRefreshView lists: the header's spinner with "loading". */
public class ListViewRefreshFooter extends ListViewRefreshHeader {

    public ListViewRefreshFooter(Context context) {
        this(context, null);
    }

    public ListViewRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitle(context.getString(R.string.mp_loading));
    }
}
