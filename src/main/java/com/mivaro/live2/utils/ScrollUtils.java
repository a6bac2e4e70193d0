/*
 * Small checks on scroll position: a sign test, whether an AppBarLayout is fully collapsed, and
 * whether a RecyclerView is at its top or bottom edge.
 */
package com.mivaro.live2.utils;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;

public class ScrollUtils {
    /**
     * 是否为非负数
     */
    public static boolean isNonNegative(int a) {
        return a >= 0;
    }

    /**
     * appBarLayout 是否折叠
     *
     * @param scroll       偏移的距离
     */
    public static boolean isAppBarCollapsed(AppBarLayout appBarLayout, int scroll) {
        // abs lets the check take a negative offset: with a range of 300, a scroll of -300 counts
        // as collapsed, and any other value does not.
        return appBarLayout.getTotalScrollRange() == java.lang.Math.abs(scroll);
    }

    /**
     * 是否在底部,计算距顶部高度+可视区高度>=内容总高度
     */
    public static boolean isAtBottom(RecyclerView list) {
        // For example, an extent of 800 plus an offset of 1200 reaches a range of 2000, so the
        // result is true. A null list is never at the bottom.
        return list != null && ((list.computeVerticalScrollExtent() + list.computeVerticalScrollOffset()) >= list.computeVerticalScrollRange());
    }

    /**
     * 是否在顶部,计算距顶部高度<=0
     */
    public static boolean isAtTop(RecyclerView list) {
        // A null list counts as not at the top.
        return list != null && (list.computeVerticalScrollOffset() <= 0);
    }
}
