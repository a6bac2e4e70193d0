/*
 * Loading placeholder for a picture-in-picture player that shows home and guest team names around
 * a vs label. A pixel width given to the constructor is applied to its layout params on the first
 * pre-draw after attachment. setMsg fills both names and makes all three labels visible unless
 * both names are empty.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * 静态显示主客队名
 */

public class PIPPlayerStartLoadingView extends LinearLayout {


    /**
     * -1 keeps the width from the layout; only positive values are applied in reSetLayout.
     */
    private int mWidth = -1;
    private TextView tvVs;
    private TextView tvHome;
    private TextView tvGuest;

    public PIPPlayerStartLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public PIPPlayerStartLoadingView(Context context, int widthPx) {
        super(context);
        mWidth = widthPx;
        initView(context);
    }

    public PIPPlayerStartLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PIPPlayerStartLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pip_player_start_loading_view_layout, this);
        tvVs = (TextView) findViewById(R.id.tv_vs);
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvGuest = (TextView) findViewById(R.id.tv_guest);
        // The empty listener makes the view clickable, so taps on it are consumed instead of
        // reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself so the width is applied once per attach, after the parent has set
                // layout params.
                getViewTreeObserver().removeOnPreDrawListener(this);
                reSetLayout();
                return true;
            }
        });
    }


    private void reSetLayout() {
        if (mWidth > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = mWidth;
            setLayoutParams(lp);
        }
    }


    public void setMsg(String home, String guest) {
        // Only both names empty is ignored; for example, home "A" with guest "" still shows the
        // labels, with a blank guest name.
        if(TextUtils.isEmpty(home) && TextUtils.isEmpty(guest)){
            return;
        }
        tvHome.setText(home);
        tvGuest.setText(guest);
        tvVs.setVisibility(View.VISIBLE);
        tvHome.setVisibility(View.VISIBLE);
        tvGuest.setVisibility(View.VISIBLE);
    }
}
