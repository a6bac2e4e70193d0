/*
 * Stand-in for com.chanven.lib.cptr.PtrUIHandler of chanven's CommonPullToRefresh 1.1.x (not
 * served): a header (or other view) told about each stage of a pull and refresh.
 */
package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

public interface PtrUIHandler {

    /** Back at rest after a refresh or an abandoned pull. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started from rest. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The refresh has started (the handler's onRefreshBegin is called right after). */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** refreshComplete() was called; the header is going back. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
