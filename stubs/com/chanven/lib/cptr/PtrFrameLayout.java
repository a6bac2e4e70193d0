/*
 * Stand-in for com.chanven.lib.cptr.PtrFrameLayout of chanven's CommonPullToRefresh 1.1.x (not
 * served), with the members of the build the app used (setUnderTouch, loadMoreFailed,
 * showEmptyView are not upstream). It holds a header and its content (the child from the
 * layout): pulling the content down past the refresh offset and letting go (or just passing it,
 * with setPullToRefresh(true)) starts a refresh, which calls the PtrHandler and keeps the header
 * open until refreshComplete(). With load-more enabled, reaching the end of a RecyclerView in the
 * content (when auto load-more is on) or a click on the footer calls the OnLoadMoreListener; the
 * footer comes from the ILoadMoreViewFactory and is added to a RecyclerAdapterWithHF adapter.
 */
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;
    private static final int SCROLL_DURATION = 200;

    private View mHeaderView;
    private View mContent;
    private View mEmptyView;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;

    private boolean mPullToRefresh;
    private boolean mDisableWhenHorizontalMove;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mHorizontalMove;
    private ValueAnimator mScroller;

    private OnLoadMoreListener mOnLoadMoreListener;
    private ILoadMoreViewFactory mLoadMoreViewFactory;
    private ILoadMoreViewFactory.ILoadMoreView mLoadMoreView;
    private RecyclerView mLoadMoreList;
    private boolean mLoadMoreEnable;
    private boolean mAutoLoadMoreEnable = true;
    private boolean mLoadingMore;
    private boolean mHasMore = true;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With three or more children this stub still takes the first two as header and content
        // and ignores the rest, where PtrFrameLayout throws an IllegalStateException for more than
        // two children.
        if (getChildCount() >= 2 && mHeaderView == null) {
            mHeaderView = getChildAt(0);
            mContent = getChildAt(1);
        } else if (getChildCount() >= 1) {
            mContent = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && child != mHeaderView && child != mEmptyView) {
            mContent = child;
        }
    }

    // ---- set-up ----

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        if (ptrUIHandler != null && !mUIHandlers.contains(ptrUIHandler)) {
            mUIHandlers.add(ptrUIHandler);
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            addView(header, 0);
        }
    }

    /** Refresh as soon as the pull passes the refresh offset, instead of on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /** Leave horizontal drags to the content (e.g. a pager inside it). */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /**
     * Sets whether a finger is down on the layout. Setting false ends a drag in progress as if the
     * finger had been lifted without reaching the refresh: the content goes back to rest.
     */
    public void setUnderTouch(boolean underTouch) {
        mIndicator.setUnderTouch(underTouch);
        if (!underTouch && mDragging) {
            mDragging = false;
            if (mStatus != PTR_STATUS_LOADING) {
                scrollTo(0);
            }
        }
    }

    /** Shows view over the content (an empty-state view), replacing the one shown before. */
    public void showEmptyView(View view) {
        if (mEmptyView != null && mEmptyView != view) {
            removeView(mEmptyView);
        }
        mEmptyView = view;
        if (view.getParent() != this) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    // ---- refresh ----

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /** Starts a refresh without a pull; atOnce opens the header without animating it. */
    public void autoRefresh(boolean atOnce) {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        performRefresh();
        if (atOnce) {
            moveTo(headerHeight());
        } else {
            scrollTo(headerHeight());
        }
    }

    /**
     * This stub completes at once and closes the header in the same 200 ms as every other scroll.
     * PtrFrameLayout by default holds a refresh for a minimum loading time of 500 ms and closes
     * the header over 1000 ms.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        if (mIndicator.getCurrentPosY() == 0 || !mDragging) {
            scrollTo(0);
        }
    }

    private void performRefresh() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private int headerHeight() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        if (height <= 0) {
            height = (int) (60 * getResources().getDisplayMetrics().density);
        }
        return height;
    }

    private void moveTo(int pos) {
        pos = Math.max(0, pos);
        int delta = pos - mIndicator.getCurrentPosY();
        mIndicator.setOffsetToRefresh((int) (headerHeight() * RATIO_OF_HEADER_TO_REFRESH));
        mIndicator.setCurrentPos(pos);
        if (delta != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(delta);
            }
            invalidate();
        }
        if (mStatus == PTR_STATUS_INIT && pos > 0 && mIndicator.isUnderTouch()) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && mIndicator.isUnderTouch()
                && pos >= mIndicator.getOffsetToRefresh()) {
            performRefresh();
        }
        for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
            handler.onUIPositionChange(this, mIndicator.isUnderTouch(), mStatus, mIndicator);
        }
        if (pos == 0 && !mIndicator.isUnderTouch() && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : new ArrayList<>(mUIHandlers)) {
                handler.onUIReset(this);
            }
        }
    }

    private void scrollTo(final int target) {
        if (mScroller != null) {
            mScroller.cancel();
        }
        int from = mIndicator.getCurrentPosY();
        if (from == target) {
            moveTo(target);
            return;
        }
        mScroller = ValueAnimator.ofInt(from, target);
        mScroller.setDuration(SCROLL_DURATION);
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mScroller.start();
    }

    private void onRelease() {
        int pos = mIndicator.getCurrentPosY();
        if (mStatus == PTR_STATUS_PREPARE && pos >= mIndicator.getOffsetToRefresh()) {
            performRefresh();
        }
        if (mStatus == PTR_STATUS_LOADING) {
            scrollTo(Math.min(pos, headerHeight()));
        } else {
            scrollTo(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null) {
                    mScroller.cancel();
                }
                mIndicator.setUnderTouch(true);
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                mHorizontalMove = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIndicator.isUnderTouch()) {
                    return super.dispatchTouchEvent(e);
                }
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                if (!mDragging && !mHorizontalMove) {
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mHorizontalMove = true;
                    } else if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        boolean canPull = dy > 0 && (mPtrHandler == null
                                || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView));
                        if (canPull || mIndicator.getCurrentPosY() > 0) {
                            mDragging = true;
                            mLastY = e.getY();
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (mDragging) {
                    float step = (e.getY() - mLastY) / RESISTANCE;
                    mLastY = e.getY();
                    moveTo(mIndicator.getCurrentPosY() + Math.round(step));
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndicator.setUnderTouch(false);
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                if (mIndicator.getCurrentPosY() > 0 && mStatus != PTR_STATUS_LOADING) {
                    scrollTo(0);
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        mLoadMoreViewFactory = factory;
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        mAutoLoadMoreEnable = autoLoadMoreEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        if (loadMoreEnable) {
            initLoadMore();
        }
        if (mLoadMoreView != null) {
            mLoadMoreView.setFooterVisibility(loadMoreEnable);
            if (loadMoreEnable && !mLoadingMore) {
                if (mHasMore) {
                    mLoadMoreView.showNormal();
                } else {
                    mLoadMoreView.showNomore();
                }
            }
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) {
            if (hasMore) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    /** Ends a failed load-more: the footer shows the failure and a click tries again. */
    public void loadMoreFailed(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) {
            mLoadMoreView.showFail(new Exception("load more failed"));
        }
    }

    public void setNoMoreData() {
        mLoadingMore = false;
        mHasMore = false;
        if (mLoadMoreView != null) {
            mLoadMoreView.showNomore();
        }
    }

    private void loadMore() {
        if (!mLoadMoreEnable || mLoadingMore || !mHasMore || isRefreshing()) {
            return;
        }
        mLoadingMore = true;
        if (mLoadMoreView != null) {
            mLoadMoreView.showLoading();
        }
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.loadMore();
        }
    }

    private void initLoadMore() {
        if (mLoadMoreList != null) {
            return;
        }
        // Load-more here works only when a RecyclerView is found somewhere in the content, where
        // the library also serves ListView and GridView content. With none found, mLoadMoreList
        // stays null, so a later setLoadMoreEnable(true) searches again.
        final RecyclerView list = findRecyclerView(mContent);
        if (list == null) {
            return;
        }
        mLoadMoreList = list;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mAutoLoadMoreEnable && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        if (mLoadMoreViewFactory != null) {
            mLoadMoreView = mLoadMoreViewFactory.madeLoadMoreView();
        }
        if (mLoadMoreView != null) {
            mLoadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
                @Override
                public View addFootView(int layoutId) {
                    View footer = LayoutInflater.from(getContext()).inflate(layoutId, list, false);
                    if (list.getAdapter() instanceof RecyclerAdapterWithHF) {
                        ((RecyclerAdapterWithHF) list.getAdapter()).addFooter(footer);
                    }
                    return footer;
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin + offset;
            if (child == mHeaderView) {
                childTop -= child.getMeasuredHeight();
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
