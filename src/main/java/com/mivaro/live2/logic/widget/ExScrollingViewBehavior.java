/*
 * Passes the dependency's top to whichever BehaviorRecyclerView and BehaviorNestedScrollView last
 * drove a nested scroll. The nested pre-scroll and pre-fling callbacks record those views, and
 * layoutDependsOn forwards dependency.getTop() to them before delegating to the base behaviour.
 * The two recorded fields are the only state; later scrolls replace them, and nothing clears them.
 */
package com.mivaro.live2.logic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.widget.BehaviorRecyclerView;
import com.mivaro.sports.modulepublic.widget.nodata.BehaviorNestedScrollView;

/**
 * AppBarLayout的滚动Behavior：
 * 1.将依赖视图的top同步给正在滚动的BehaviorRecyclerView或BehaviorNestedScrollView
 * 2.尚未记录到BehaviorRecyclerView时，从parent的video_behavior_scroll_tag中获取
 * 3.只处理纵向的嵌套滚动
 */
public class ExScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * 最近一次嵌套滚动的BehaviorRecyclerView
     */
    private View scrollingRecyclerView;
    /**
     * 最近一次嵌套滚动的BehaviorNestedScrollView
     */
    private View scrollingNestedView;

    public ExScrollingViewBehavior() {
        super();
    }

    public ExScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        // Each call starts from the recycler view recorded by the last nested pre-scroll or
        // pre-fling. The parent's tag is read only while nothing has been recorded, so after the
        // first such event the tag is ignored.
        View target = scrollingRecyclerView;
        if ((target == null) && (parent != null) && (parent.getTag(R.id.video_behavior_scroll_tag) != null)) {
            target = (View) parent.getTag(R.id.video_behavior_scroll_tag);
        }
        // The x value is always 0 and the y value is the dependency's top, so a dependency whose
        // top is -120 sends (0, -120).
        if (target != null && target instanceof BehaviorRecyclerView) {
            ((BehaviorRecyclerView) target).dispatchScrollChanged(0, dependency.getTop());
        }

        if (scrollingNestedView != null && scrollingNestedView instanceof BehaviorNestedScrollView) {
            ((BehaviorNestedScrollView) scrollingNestedView).dispatchScrollChanged(0, dependency.getTop());
        }
        // The forwarding above happens before super decides whether this dependency counts, so it
        // runs for whatever dependency CoordinatorLayout passes in, whether or not super then
        // accepts it.
        return super.layoutDependsOn(parent, child, dependency);
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, View child, Rect rectangle, boolean immediate) {
        return super.onRequestChildRectangleOnScreen(parent, child, rectangle, immediate);
    }

    /**
     * The axes value must match exactly, so a horizontal scroll (1) is refused, and so is a scroll
     * offering both axes (1 | 2 = 3).
     */
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // 2 为纵向滚动轴
        return nestedScrollAxes == 2;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Only the field matching the target's type is replaced and the other keeps its earlier
        // view, so layoutDependsOn may forward to both.
        if (target != null && target instanceof BehaviorRecyclerView) {
            scrollingRecyclerView = target;
        } else if (target != null && target instanceof BehaviorNestedScrollView) {
            scrollingNestedView = target;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }


    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Records the target the same way as onNestedPreScroll, so a fling that starts without a
        // preceding drag still sets the target.
        if (target != null && target instanceof BehaviorRecyclerView) {
            scrollingRecyclerView = target;
        } else if (target != null && target instanceof BehaviorNestedScrollView) {
            scrollingNestedView = target;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);


    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
