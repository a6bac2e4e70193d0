/*
 * A page transformer scales each page by its distance from the centre, and addPageChangeListener
 * adapts this class's own listener interface onto the ViewPager's listener.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that shows its pages as a gallery: the page in the middle at full size, its
 * neighbours scaled down by the narrow factor. Page changes go to the added PageChangeListeners.
 */
public class GalleryViewPager extends ViewPager {

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private float narrowFactor = 1f;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With children unclipped, pages may draw outside their own bounds.
        setClipChildren(false);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale falls linearly from 1 at the centre to narrowFactor one page away and
                // stays there beyond; a factor of 0.8 at position 0.5 gives 1 - 0.2*0.5 = 0.9.
                float scale = Math.abs(position) >= 1 ? narrowFactor
                        : 1 - (1 - narrowFactor) * Math.abs(position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    /** Scale (0..1) of the pages beside the current one. */
    public void setNarrowFactor(float factor) {
        // The factor is not clamped, so a value above 1 would make the neighbours larger than the
        // centre page.
        narrowFactor = factor;
        requestLayout();
    }

    public float getNarrowFactor() {
        return narrowFactor;
    }

    public void addPageChangeListener(final PageChangeListener listener) {
        // Each call registers a new wrapper that forwards all three callbacks, so adding the same
        // listener twice delivers each event to it twice.
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
