/*
 * Stand-in for com.chanven.lib.cptr.loadmore.OnLoadMoreListener of chanven's CommonPullToRefresh
 * 1.1.x (not served): told when the list asks for its next page.
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
