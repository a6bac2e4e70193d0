package com.mivaro.sports.modulepublic.base.list;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

/**
 * Pull-down and pull-up callbacks of a pull-to-refresh list.
 */
public interface OnRefreshListener {
    void onPullDownToRefresh(PtrClassicFrameLayout frame);

    void onPullUpToRefresh(PtrClassicFrameLayout frame);
}
