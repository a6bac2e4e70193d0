/*
 * Stand-in for com.andview.refreshview.XRefreshView of XRefreshView 3.x (not served). It holds
 * its content (the child from the layout) with the custom header above and footer below it.
 * Pulling the content down from its top past the header height and letting go starts a refresh
 * (listener onRefresh) that keeps the header open until stopRefresh(); reaching the end of a
 * list content (AbsListView or RecyclerView) starts a load-more (listener onLoadMore(false)) that
 * shows the footer until stopLoadMore().
 */
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    private static final float RESISTANCE = 1.8f;

    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private XRefreshViewListener mListener;
    private AbsListView.OnScrollListener mAbsListViewScrollListener;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mMoveForHorizontal;
    private boolean mAutoRefresh;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mListenerAttached;

    private final int mTouchSlop;
    private int mOffset;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mHorizontalMove;
    private ValueAnimator mScroller;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is taken as the content, and a header or footer exists only
            // once setCustomHeaderView or setCustomFooterView is called. XRefreshView itself adds
            // its default header and footer when none are set, so without those calls this stub
            // pulls the content with nothing above or below it.
            mContentView = getChildAt(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachScrollListener();
        if (mAutoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        attachScrollListener();
    }

    /** Leave horizontal drags to the content. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    /** Start a refresh as soon as the view is attached. */
    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
        if (autoRefresh && isAttachedToWindow()) {
            startRefresh();
        }
    }

    /**
     * Whether a load-more started by pulling the content up waits for the finger to lift. Loads
     * here start when the list reaches its end, so the choice changes nothing.
     */
    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void setCustomHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCustomFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener listener) {
        mAbsListViewScrollListener = listener;
        attachScrollListener();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            scrollTo(0);
        }
    }

    public void stopLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            scrollTo(0);
        }
    }

    private void startRefresh() {
        if (!mPullRefreshEnable || mRefreshing || mLoadingMore) {
            return;
        }
        mRefreshing = true;
        scrollTo(headerHeight());
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        // onLoadMore always gets false here, as this stub has no silent load-more mode; in
        // XRefreshView the argument is true for a load started in silent mode.
        scrollTo(-(mFooterView == null ? 0 : mFooterView.getMeasuredHeight()));
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    private void attachScrollListener() {
        if (mListenerAttached || mContentView == null) {
            return;
        }
        if (mContentView instanceof AbsListView) {
            mListenerAttached = true;
            ((AbsListView) mContentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (mAbsListViewScrollListener != null) {
                        mAbsListViewScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mAbsListViewScrollListener != null) {
                        mAbsListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && !view.canScrollVertically(1) && view.canScrollVertically(-1)) {
                        startLoadMore();
                    }
                }
            });
        } else if (mContentView instanceof RecyclerView) {
            mListenerAttached = true;
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private int headerHeight() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        // With no header, or one not yet measured, this stub uses a fixed 60dp both as the pull
        // needed to refresh and as the open height, where XRefreshView takes these from its
        // header, which it always has.
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int offset) {
        int delta = offset - mOffset;
        mOffset = offset;
        if (delta != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(delta);
            }
            invalidate();
        }
    }

    private void scrollTo(int target) {
        if (mScroller != null) {
            mScroller.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mScroller = ValueAnimator.ofInt(mOffset, target);
        mScroller.setDuration(200);
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mScroller.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContentView == null || !mPullRefreshEnable || mLoadingMore) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                mHorizontalMove = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                if (!mDragging && !mHorizontalMove) {
                    if (mMoveForHorizontal && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mHorizontalMove = true;
                    } else if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx) && !mRefreshing
                            && !mContentView.canScrollVertically(-1)) {
                        mDragging = true;
                        mLastY = e.getY();
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    moveTo(Math.max(0, mOffset + Math.round((e.getY() - mLastY) / RESISTANCE)));
                    mLastY = e.getY();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mListener != null) {
                        mListener.onRelease(1f);
                    }
                    if (mOffset >= headerHeight()) {
                        startRefresh();
                    } else {
                        scrollTo(0);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContentView) {
                child.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentHeight = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top;
            if (child == mHeaderView) {
                top = mOffset - child.getMeasuredHeight();
            } else if (child == mFooterView) {
                top = mOffset + contentHeight;
            } else {
                top = mOffset;
            }
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** Told about refreshes, load-mores and releases of a pull. */
    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);
    }

    /** A listener with empty callbacks, to override the ones needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }
    }
}
