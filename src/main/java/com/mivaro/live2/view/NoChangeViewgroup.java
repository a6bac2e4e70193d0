/*
 * A RelativeLayout that ignores RelativeLayout's own placement and positions its first six
 * children by index. It keeps a remembered width and height that shrinking layouts mostly do not
 * override. On each pass, onLayout first updates that remembered size, then refreshes whether the
 * navigation bar is shown (only while an activity is set), then places each child. Placement uses
 * the screen height, this view's position on screen or in the window, and dp offsets converted
 * once in initDimens. requestRelayout, or a change to portrait, sets needsRelayout so the next
 * pass takes the current measured size as it is.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pp.sports.utils.AppInfo;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.live2.utils.KeyboardVisibilityHelper;

/**
 * 有软键盘时让子view布局保持不变（弹出键盘时，底部键盘置底，不遮挡键盘）
 */

public class NoChangeViewgroup extends RelativeLayout {
    /**
     * Width and height used to place every child instead of the current measured size; updated
     * only under the rules at the top of onLayout.
     */
    private int measuredHeight, measuredWidth;

    public NoChangeViewgroup(Context context) {
        this(context, null);
    }

    public NoChangeViewgroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoChangeViewgroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts every dp offset to pixels once, so onLayout does no unit conversion.
        initDimens(context);
    }

    private int insetTop;
    private int titleBarOffset;
    private int bottomBarOffset;
    private int bottomBarHeight;
    private int navigationBarHeight; // 底部虚拟导航高度
    private int largeOffset, smallOffset, contentOffset, childBottomOffset, sideMargin;

    private void initDimens(Context context) {
        insetTop = DensityUtils.dip2px(50.0F);
        titleBarOffset = DensityUtils.dip2px(38.0F);
        bottomBarOffset = DensityUtils.dip2px(46.0F);
        bottomBarHeight = DensityUtils.dip2px(39.0F);
        // Without a navigation bar this stays 0, and cases 4 and 5 only subtract it when
        // hasNavigationBar is true.
        if (AppInfo.hasNavigationBar(context)) {
            navigationBarHeight = AppInfo.getNavigationBarHeight(context);
        }

        largeOffset = DensityUtils.dip2px(68.0F);
        smallOffset = DensityUtils.dip2px(15.0F);

        contentOffset = DensityUtils.dip2px(30.0F);
        childBottomOffset = DensityUtils.dip2px(15.0F);
        sideMargin = DensityUtils.dip2px(15.0F);
    }


    /**
     * Whether the navigation bar is currently shown; set in setActivity and re-read on each layout
     * pass while an activity is set.
     */
    private boolean hasNavigationBar;
    /**
     * Cleared by onLayout once both stored sizes have been replaced by the current measurement.
     */
    private boolean needsRelayout; // 是否需要在重新布局

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Small shrinks are taken, large ones ignored. Example with 50dp = 100px and a stored
        // 1000: a new 960 passes (1000 < 1060) and is stored; a new 600 fails (1000 < 700 is
        // false), so children keep the 1000px layout while a keyboard takes space.
        if (measuredHeight < getMeasuredHeight() + DensityUtils.dip2px(50.0F)
                || needsRelayout
                ) {
            measuredHeight = getMeasuredHeight();
        }

        // Width only ever grows unless a relayout is requested. This block also clears
        // needsRelayout, so it must stay after the height check, which reads the same flag.
        if (measuredWidth < getMeasuredWidth()
                ||
                        needsRelayout) {
            measuredWidth = getMeasuredWidth();
            needsRelayout = false;
        }

        // With no activity set, the last known navigation-bar state is kept.
        if (activity != null) {
            boolean newHasNavigationBar = KeyboardVisibilityHelper.getInstance().isNavigationBarShown(activity);
            if (hasNavigationBar != newHasNavigationBar) {
                hasNavigationBar = newHasNavigationBar;
            }
        }

        int childCount = this.getChildCount();
        // 每个子view按其下标决定位置
        for (int i = 0; i < childCount; i++) {

            View child = this.getChildAt(i);
            // Reused by getLocationOnScreen or getLocationInWindow; index 1 receives this view's
            // top edge.
            int location[] = new int[2];
            if (child.getVisibility() != GONE) {
                switch (i) {
                    case 0:
                        // Children 0 and 1 fill the stored width and stop insetTop above the
                        // stored bottom; for example, with a stored height of 1000px and insetTop
                        // of 100px, the bottom is 900.
                        child.layout(0, 0, measuredWidth, measuredHeight - insetTop);
                        break;
                    case 1:
                        child.layout(0, 0, measuredWidth, measuredHeight - insetTop);
                        break;
                    case 2:
                        // Child 2 is bottom-aligned, with its top raised by its bottom margin
                        // while its bottom stays at the stored height. Example: height 1000, child
                        // 80, margin 20 gives top 900 and bottom 1000, so it is laid out 100px
                        // tall.
                        int childMargin = ((LayoutParams) child.getLayoutParams()).bottomMargin;
                        child.layout(0, measuredHeight - child.getMeasuredHeight() - childMargin, measuredWidth, measuredHeight);
                        break;
                    case 3:
                        getLocationOnScreen(location);
                        // Screen height minus this view's top on screen, minus the child's height,
                        // is the top at which the child would touch the screen bottom. The child
                        // is then centred horizontally and lifted by insetTop + contentOffset.
                        int keyboardViewTop = ScreenUtils.getScreenHeight() - location[1] - child.getMeasuredHeight();
                        child.layout((measuredWidth - child.getMeasuredWidth()) / 2, keyboardViewTop - insetTop - contentOffset, (measuredWidth + child.getMeasuredWidth()) / 2, keyboardViewTop + child.getMeasuredHeight() - insetTop - contentOffset);
                        break;
                    case 4:

                        // Unlike cases 3 and 5, this case measures its position in window
                        // coordinates.
                        getLocationInWindow(location);
                        // Right-aligned, leaving sideMargin between the child and the stored right
                        // edge.
                        int left = measuredWidth - child.getMeasuredWidth() - sideMargin;
                        int right = child.getMeasuredWidth() + left;

                        int guessTop;
                        if (hasNavigationBar) {
                            // Example: screen 2000, view top 100, nav bar 96, child 60, insetTop
                            // 100, childBottomOffset 30 gives 2000-100-96-60-100-30 = 1614.
                            guessTop = ScreenUtils.getScreenHeight() - location[1] - navigationBarHeight
                                    - child.getMeasuredHeight() - insetTop - childBottomOffset;
                        } else {
                            guessTop = ScreenUtils.getScreenHeight() - location[1] - child.getMeasuredHeight()
                                    - insetTop - childBottomOffset;
                        }


                        child.layout(left, guessTop, right, guessTop + child.getMeasuredHeight());
                        break;
                    case 5:
                        getLocationOnScreen(location);

                        // The screen's bottom edge, expressed in this view's coordinates.
                        int commentTop = ScreenUtils.getScreenHeight() - location[1];
                        int commentBtnTop;
                        if (hasNavigationBar) {
                            commentBtnTop = commentTop - insetTop - child.getMeasuredHeight() - navigationBarHeight;
                        } else {
                            commentBtnTop = commentTop - insetTop - child.getMeasuredHeight();
                        }

                        int commentBtnBottom = commentBtnTop + child.getMeasuredHeight();

                        // Left-aligned at its measured width, with its bottom insetTop (plus the
                        // nav bar when shown) above the screen bottom.
                        child.layout(0, commentBtnTop, child.getMeasuredWidth(), commentBtnBottom);

                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only a switch to portrait forces the stored size to be re-taken; landscape keeps the
        // grow-only behaviour.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            needsRelayout = true;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Makes the next onLayout replace both stored sizes, even if the view got smaller.
     */
    public void requestRelayout() {
        needsRelayout = true;
        requestLayout();
    }

    /**
     * After this, onLayout stops refreshing hasNavigationBar and keeps its last value.
     */
    public void clearActivity() {
        activity = null;
    }

    private Activity activity;

    /**
     * Reads the navigation-bar state right away, so the next layout has it without waiting for a
     * pass.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        hasNavigationBar = KeyboardVisibilityHelper.getInstance().isNavigationBarShown(activity);
    }
}
