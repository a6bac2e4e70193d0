/*
 * Stand-in for com.chanven.lib.cptr.indicator.PtrIndicator of chanven's CommonPullToRefresh 1.1.x
 * (not served): how far the content is pulled down, against the header height and the offset at
 * which a release starts the refresh.
 */
package com.chanven.lib.cptr.indicator;

public class PtrIndicator {

    private int mCurrentPos;
    private int mLastPos;
    private int mHeaderHeight;
    private int mOffsetToRefresh;
    private boolean mIsUnderTouch;

    public void setCurrentPos(int pos) {
        mLastPos = mCurrentPos;
        mCurrentPos = pos;
    }

    public void setHeaderHeight(int height, int offsetToRefresh) {
        mHeaderHeight = height;
        mOffsetToRefresh = offsetToRefresh;
    }

    public void setUnderTouch(boolean underTouch) {
        mIsUnderTouch = underTouch;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public float getCurrentPercent() {
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }
}
