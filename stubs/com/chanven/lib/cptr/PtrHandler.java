/*
 * Stand-in for com.chanven.lib.cptr.PtrHandler of chanven's CommonPullToRefresh 1.1.x (not
 * served): decides whether the content may be pulled down, and starts the refresh.
 */
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
