/*
 * Callbacks for a pull to refresh and for loading more; LiveBaseRvFragment routes its refresh
 * layout to them.
 */
package com.mivaro.live2.base;

public interface RefreshLoadListener {
    void onRefresh();

    void onLoadMore();
}
