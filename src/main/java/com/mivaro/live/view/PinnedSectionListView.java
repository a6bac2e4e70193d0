/*
 * On every scroll, updatePinnedSection finds the header row at or above the first visible row and
 * builds a measured copy of it from the adapter's getSectionView. It reuses that copy while the
 * same header stays on top and computes how far the next visible header pushes it up. dispatchDraw
 * paints the copy over the rows with a shadow, and dispatchTouchEvent turns taps on it into
 * clicks. pinnedSection, recycledSection and pinnedOffset are the state these methods share.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section header rows (view types the PinnedSectionListAdapter marks as pinned)
 * stay at the top while their section scrolls under them; the next header pushes the pinned one
 * up. A tap on the pinned header goes to the header view's own click, or clicks its row when it has none.
 */
public class PinnedSectionListView extends ListView {

    /** The header drawn pinned: its view, adapter position and id. */
    static class PinnedSection {
        public HeaderItemView view;
        public int position;
        public long id;
    }

    /**
     * The section last taken down is kept here so that its view goes back to getSectionView as the
     * convertView.
     */
    PinnedSection recycledSection;
    PinnedSection pinnedSection;
    /** How far the pinned header is pushed up by the next one (negative or 0). */
    int pinnedOffset;

    private OnScrollListener delegateOnScrollListener;
    private GradientDrawable shadowDrawable;
    private int shadowHeight;
    private boolean shadowVisible = true;
    private View touchTarget;
    private float touchDownY;

    /**
     * The list registers this listener on itself. A caller's listener is stored as the delegate by
     * the overridden setOnScrollListener, so pinning keeps running alongside it.
     */
    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Runs after the delegate on every scroll callback.
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Goes through super because this class's own setOnScrollListener only stores a delegate.
        super.setOnScrollListener(onScrollListener);
        // The shadow is 4 dp tall, for example 8 px at density 2.
        shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.argb(64, 0, 0, 0), Color.TRANSPARENT});
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        delegateOnScrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old pinned copy belongs to the old adapter's positions.
        destroyPinnedSection();
        super.setAdapter(adapter);
    }

    /** Re-creates the pinned header for the current scroll position (e.g. after the data changed). */
    public void refreshPinnedSection() {
        destroyPinnedSection();
        updatePinnedSection(getFirstVisiblePosition(), getChildCount());
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter a = getAdapter();
        return a instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) a : null;
    }

    boolean isPinned(int position) {
        PinnedSectionListAdapter a = pinnedAdapter();
        return a != null && position >= 0 && position < a.getCount()
                && a.isItemViewTypePinned(a.getItemViewType(position));
    }

    private int findSectionPosition(int fromPosition) {
        // Walks up from fromPosition, so the cost grows with the distance to the header; rows
        // above the first header give -1.
        for (int p = fromPosition; p >= 0; p--) {
            if (isPinned(p)) {
                return p;
            }
        }
        return -1;
    }

    private void updatePinnedSection(int firstVisible, int visibleCount) {
        PinnedSectionListAdapter a = pinnedAdapter();
        // visibleCount is 0 before the first layout, and then nothing is pinned.
        if (a == null || a.getCount() == 0 || visibleCount == 0) {
            destroyPinnedSection();
            return;
        }
        int section = findSectionPosition(firstVisible);
        if (section < 0) {
            destroyPinnedSection();
            return;
        }
        // The copy is rebuilt only when a different header becomes the top section.
        if (pinnedSection == null || pinnedSection.position != section) {
            destroyPinnedSection();
            createPinnedSection(section);
        }
        // createPinnedSection leaves pinnedSection null when the adapter returns a view that is
        // not a HeaderItemView.
        if (pinnedSection == null) {
            return;
        }
        pinnedOffset = 0;
        int pinnedHeight = pinnedSection.view.getHeight();
        // Starts at child 1 and stops at the first header below the top row; only that header can
        // push the pinned one.
        for (int i = 1; i < visibleCount; i++) {
            int p = firstVisible + i;
            if (isPinned(p)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedHeight + getListPaddingTop()) {
                    // For example, with a pinned height of 40, top padding 0 and the next header's
                    // top at 30, the offset is -10, so the pinned copy is drawn 10 px higher. Once
                    // that top is 40 or more, the offset stays 0.
                    pinnedOffset = next.getTop() - pinnedHeight - getListPaddingTop();
                }
                break;
            }
        }
        invalidate();
    }

    /** Builds the pinned header for the section at position. */
    void createPinnedSection(int position) {
        // recycledSection is cleared so that one view never serves two sections.
        PinnedSection section = recycledSection;
        recycledSection = null;
        if (section == null) {
            section = new PinnedSection();
        }
        View view = pinnedAdapter().getSectionView(position, section.view, this);
        // In this case the section object is dropped and nothing is pinned.
        if (!(view instanceof HeaderItemView)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            view.setLayoutParams(lp);
        }
        // The width is the list width minus the list padding, measured exactly. The height is
        // exact when the layout params give a positive height, and otherwise unspecified, so the
        // view takes its own height.
        int ws = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
        int hs = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(ws, hs);
        // Laid out at 0,0 because dispatchDraw places it by translating the canvas; it is never
        // added as a child.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedOffset = 0;
        section.view = (HeaderItemView) view;
        section.position = position;
        // The id is passed to performItemClick when the pinned header is tapped.
        section.id = getAdapter().getItemId(position);
        pinnedSection = section;
    }

    /**
     * Keeps the section for reuse instead of discarding it.
     */
    void destroyPinnedSection() {
        if (pinnedSection != null) {
            recycledSection = pinnedSection;
            pinnedSection = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so that the pinned copy covers them.
        super.dispatchDraw(canvas);
        if (pinnedSection == null || pinnedSection.view == null) {
            return;
        }
        View view = pinnedSection.view;
        int left = getListPaddingLeft();
        int top = getListPaddingTop();
        canvas.save();
        // Clips to the header plus its shadow below the top padding, so a header pushed upward by
        // a negative offset loses its top part.
        canvas.clipRect(left, top, left + view.getWidth(), top + view.getHeight() + shadowHeight);
        canvas.translate(left, top + pinnedOffset);
        drawChild(canvas, view, getDrawingTime());
        // The shadow is drawn only while the header is not being pushed.
        if (shadowVisible && pinnedOffset == 0) {
            shadowDrawable.setBounds(0, view.getHeight(), view.getWidth(), view.getHeight() + shadowHeight);
            shadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pinnedSection != null && pinnedSection.view != null) {
            float y = ev.getY();
            // The touch area shrinks as the header is pushed up: with height 40, offset -10 and
            // padding 0, it covers y from 0 to 30.
            boolean inPinned = y >= getListPaddingTop() && y <= getListPaddingTop() + pinnedSection.view.getHeight() + pinnedOffset;
            int action = ev.getActionMasked();
            // The down is kept from the list, so its rows don't react to a press on the pinned
            // header.
            if (action == MotionEvent.ACTION_DOWN && inPinned) {
                touchTarget = pinnedSection.view;
                touchDownY = y;
                return true;
            }
            if (touchTarget != null) {
                if (action == MotionEvent.ACTION_UP) {
                    touchTarget = null;
                    // A tap is an up within 20 px of the down and still inside the header.
                    // performClick returns false when the header view has no click listener, and
                    // then the list clicks the header's row.
                    if (inPinned && Math.abs(y - touchDownY) < 20 && !pinnedSection.view.performClick()) {
                        performItemClick(pinnedSection.view, pinnedSection.position, pinnedSection.id);
                    }
                    return true;
                }
                // A cancel, or a movement of 20 px or more (pixels, not dp), ends the tap. A copy
                // of the current event recast as a down starts the list's own gesture from that
                // point, so the list can scroll.
                if (action == MotionEvent.ACTION_CANCEL || Math.abs(y - touchDownY) >= 20) {
                    touchTarget = null;
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                // While the tap is still possible, the list sees none of its events.
                if (touchTarget != null) {
                    return true;
                }
            }
        }
        // Touches outside the header, or after tracking has stopped, reach the list as usual.
        return super.dispatchTouchEvent(ev);
    }
}
