/*
 * Pinned-section list whose floating header comes from the adapter's getSectionView rather than
 * the normal row view. createPinnedSection reuses the view held in recycledSection, measures it to
 * the list's inner width, lays it out at the top with a zero offset and stores it as
 * pinnedSection. setAdapter forces one refresh after the first layout.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;

public class SuningPinnedSectionListView extends PinnedSectionListView {

    public SuningPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuningPinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Sizes are zero before the first layout, so the pinned section is refreshed once after
        // it. The listener removes itself after that first run.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean firstLayout = true;
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    refreshPinnedSection();
                    firstLayout = false;
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    void createPinnedSection(int position) {

        // Takes the recycled holder so its view can be passed back for reuse; the field is cleared
        // while this holder is in use.
        PinnedSectionListView.PinnedSection recycleBin = recycledSection;
        recycledSection = null;
        if (recycleBin == null)
            recycleBin = new PinnedSectionListView.PinnedSection();

        // The adapter must implement SunningPinnedSectionListAdapter and return a HeaderItemView,
        // since both casts fail otherwise.
        View view = ((SunningPinnedSectionListAdapter) getAdapter()).getSectionView(position, recycleBin.view, SuningPinnedSectionListView.this);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            view.setLayoutParams(lp);
        }

        // lp.height is read as a measure spec. A plain pixel height such as 120 has mode
        // UNSPECIFIED, which becomes EXACTLY 120. A height above the list's inner height is
        // capped, so 1000 in a list 800 pixels high becomes 800.
        int heightMode = MeasureSpec.getMode(lp.height);
        int heightSize = MeasureSpec.getSize(lp.height);

        if (heightMode == MeasureSpec.UNSPECIFIED)
            heightMode = MeasureSpec.EXACTLY;

        final int maxHeight = getHeight() - getListPaddingTop() - getListPaddingBottom();
        if (heightSize > maxHeight)
            heightSize = maxHeight;

        int ws = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        view.measure(ws, hs);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedOffset = 0;
        recycleBin.view = (HeaderItemView) view;
        recycleBin.position = position;
        recycleBin.id = getAdapter().getItemId(position);

        pinnedSection = recycleBin;
    }

    public interface SunningPinnedSectionListAdapter extends PinnedSectionListAdapter {
        /**
         * Returns the pinned header view for the given position.
         */
        View getSectionView(int position, View recycledView, ViewGroup parent);
    }

}
