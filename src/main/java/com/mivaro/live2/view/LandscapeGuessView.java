/*
 * A full-size container that holds the inflated landscape guessing layout, which removeContentView
 * can detach permanently.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.mivaro.live.R;

/**
 * 横屏观看，竞猜相关view的容器
 */

public class LandscapeGuessView extends FrameLayout {

    private View contentView;
    private Context context;

    public LandscapeGuessView(Context context) {
        this(context, null);
    }

    public LandscapeGuessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeGuessView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without attaching so it can be added explicitly with -1, -1, which means
        // MATCH_PARENT in both directions.
        contentView = LayoutInflater.from(context).inflate(R.layout.app_item_landscape_guess_view, this, false);
        addView(contentView, -1, -1);
    }

    /**
     * 从父布局中移除内容view
     */
    public void removeContentView() {
        // The reference is cleared after removal, so later calls do nothing and this content
        // cannot be added back.
        if (contentView != null) {
            ViewParent parent = contentView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(contentView);
            }
            contentView = null;
        }
    }
}
