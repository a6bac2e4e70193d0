package com.mivaro.sports.modulepublic.widget.nodata;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.mivaro.sports.modulepublic.widget.BehaviorRecyclerView;

/**
 * NestedScrollView (the empty-state page) under a CoordinatorLayout behaviour: the behaviour tells
 * it where the view it depends on now is, and it passes that on to its listener.
 */
public class BehaviorNestedScrollView extends NestedScrollView {

    private BehaviorRecyclerView.OnBehaviorScrollListener behaviorScrollListener;

    public BehaviorNestedScrollView(Context context) {
        this(context, null);
    }

    public BehaviorNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBehaviorScrollListener(BehaviorRecyclerView.OnBehaviorScrollListener listener) {
        this.behaviorScrollListener = listener;
    }

    public void dispatchScrollChanged(int x, int y) {
        if (behaviorScrollListener != null) {
            behaviorScrollListener.onBehaviorScrollChanged(x, y);
        }
    }
}
