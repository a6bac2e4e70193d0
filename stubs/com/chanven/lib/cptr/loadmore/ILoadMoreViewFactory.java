/*
 * Stand-in for com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory of chanven's CommonPullToRefresh
 * 1.1.x (not served): makes the load-more footer, which the layout switches between its states.
 */
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {

    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {

        /** Adds the footer's views through footViewAdder; a click on it should call the listener. */
        void init(FootViewAdder footViewAdder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);

        void setFooterVisibility(boolean isVisible);
    }

    interface FootViewAdder {
        /** Inflates the layout, adds it as the list's footer and returns it. */
        View addFootView(int layoutId);
    }
}
