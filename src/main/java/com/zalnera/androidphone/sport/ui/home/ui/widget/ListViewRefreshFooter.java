package com.zalnera.androidphone.sport.ui.home.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.widget.LoadingView;

/** Load-more footer of the XRefreshView lists: a spinner and "loading". */
public class ListViewRefreshFooter extends LinearLayout {

    private final TextView title;

    public ListViewRefreshFooter(Context context) {
        this(context, null);
    }

    public ListViewRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        addView(new LoadingView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setText(R.string.mp_loading);
        title.setTextSize(12);
        title.setTextColor(ContextCompat.getColor(context, R.color.mp_text_grey));
        title.setPadding(pad / 2, 0, 0, 0);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
