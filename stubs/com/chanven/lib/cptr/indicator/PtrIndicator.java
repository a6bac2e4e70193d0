/*
 * Stand-in for com.chanven.lib.cptr.indicator.PtrIndicator of chanven's CommonPullToRefresh 1.1.x
 * (not served): how far the content is pulled down, against the offset at which a release starts
 * the refresh.
 */
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {

    private int mCurrentPos;
    private int mOffsetToRefresh;
    private boolean mIsUnderTouch;

    public void setCurrentPos(int pos) {
        mCurrentPos = pos;
    }

    public void setOffsetToRefresh(int offsetToRefresh) {
        mOffsetToRefresh = offsetToRefresh;
    }

    public void setUnderTouch(boolean underTouch) {
        mIsUnderTouch = underTouch;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }
}
