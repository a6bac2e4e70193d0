package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView placed under a CoordinatorLayout behaviour: the behaviour tells it where the view it
 * depends on now is (dispatchScrollChanged), and it passes that on to its listener.
 */
public class BehaviorRecyclerView extends RecyclerView {

    public interface OnBehaviorScrollListener {
        void onBehaviorScrollChanged(int x, int y);
    }

    private OnBehaviorScrollListener behaviorScrollListener;

    public BehaviorRecyclerView(Context context) {
        this(context, null);
    }

    public BehaviorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBehaviorScrollListener(OnBehaviorScrollListener listener) {
        this.behaviorScrollListener = listener;
    }

    public void dispatchScrollChanged(int x, int y) {
        if (behaviorScrollListener != null) {
            behaviorScrollListener.onBehaviorScrollChanged(x, y);
        }
    }
}
