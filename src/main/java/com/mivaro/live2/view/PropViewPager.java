/*
 * Splits a gift list into pages of a ViewPager, each page a RecyclerView grid, with a page
 * indicator. setData or bindData stores the list and rebuilds every page; each page adapter gets
 * the whole list plus the page count and page index, and the page-change listener keeps the
 * indicator on the selected page. Selection lives in each item's isChecked flag on that shared
 * list, which the select and clear methods read and write.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.PropInfoList;
import com.mivaro.live2.logic.adapter.BasePropAdapter;
import com.mivaro.live2.logic.adapter.PorpAdapter;
import com.mivaro.live2.logic.adapter.PropGridAdapter;
import com.mivaro.live2.logic.adapter.PropListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 礼物ViewPager
 */
public class PropViewPager extends LinearLayout {

    public static final int PAGE_STYLE_ONE = 1;
    public static final int PAGE_STYLE_TWO = 2;
    public static final int PAGE_STYLE_THREE = 3;

    private Context context;
    private ViewPager viewPager;
    private List<PropInfoList> propList;
    private List<BasePropAdapter> pageAdapters;
    private List<View> pageViews;
    private PorpAdapter pagerAdapter;

    /**
     * Items per page, kept as a double so the page-count division is not truncated; the value 8
     * also picks the grid adapter.
     */
    private double pageSize = 8;
    /**
     * Set only by the style constructor, after initViews has run, and otherwise 0; it is passed to
     * each page adapter when the pages are built.
     */
    private int pageStyle;
    private PropIndicatorView indicator;
    /**
     * Columns in each page's grid.
     */
    private int spanCount = 4;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public PropViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The style is stored here, before any setData, so the page adapters receive it when the pages
     * are built.
     */
    public PropViewPager(Context context, int pageStyle) {
        this(context, null);
        this.pageStyle = pageStyle;
    }

    public PropViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.prop_view_pager, this, true);
        this.indicator = (PropIndicatorView) rootView.findViewById(R.id.view_indicator);
        this.viewPager = (ViewPager) rootView.findViewById(R.id.prop_view_pager);
        pageViews = new ArrayList<>();
        pageAdapters = new ArrayList<>();
    }

    public void setData(List<PropInfoList> propList) {
        this.propList = propList;
        rebuildPages();
    }

    /**
     * Replaces the page size and column count before rebuilding; setData keeps the earlier values,
     * 8 and 4 by default.
     */
    public void bindData(List<PropInfoList> propList, double pageSize, int spanCount) {
        this.pageSize = pageSize;
        this.spanCount = spanCount;
        this.propList = propList;
        rebuildPages();
    }

    private void rebuildPages() {
        // A null list leaves the existing pages untouched.
        if (propList != null) {
            pageViews.clear();
            pageAdapters.clear();
            // Rounds up so a partial last page counts: 10 items at 8 per page give ceil(1.25) = 2
            // pages, and an empty list gives 0.
            int pages = (int) Math.ceil(propList.size() / pageSize);
            indicator.setPageCount(pages);
            for (int i = 0; i < pages; i++) {
                BasePropAdapter baseAdapter;
                // Exactly 8 picks the grid adapter; any other size picks the list adapter.
                if (pageSize == 8) {
                    baseAdapter = new PropGridAdapter(getContext(), propList, pages, i, pageStyle, (int)pageSize);
                } else {
                    baseAdapter = new PropListAdapter(getContext(), propList, pages, i, pageStyle, (int)pageSize);
                }
                View view = LayoutInflater.from(context).inflate(R.layout.prop_list_layout, null);
                RecyclerView propRecycleView = (RecyclerView) view.findViewById(R.id.prop_recycle_view);
                propRecycleView.setPadding(10,0,10,0);
                GridLayoutManager manager = new GridLayoutManager(context,spanCount);
                propRecycleView.setLayoutManager(manager);
                propRecycleView.setAdapter(baseAdapter);
                pageViews.add(view);
                pageAdapters.add(baseAdapter);
            }

            pagerAdapter = new PorpAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
            // Removes the previous listener so that repeated rebuilds leave only one attached.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setSelectedPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Unchecks every item in the shared list.
     */
    public void clearChecked() {
        if (propList != null && propList.size() > 0) {
            for (int i = 0; i < propList.size(); i++) {
                propList.get(i).isChecked = false;
            }
        }
    }

    /**
     * Returns the first checked item, or null when none is checked or there is no list.
     */
    public PropInfoList getSelectProp() {
        if (propList != null) {
            for (int i = 0; i < propList.size(); i++) {
                if (propList.get(i).isChecked)
                    return propList.get(i);
            }
            return null;
        }
        return null;
    }

    /**
     * Unchecks only the first checked item and leaves any later ones checked.
     */
    public void deselectFirst() {
        if (propList != null) {
            for (int i = 0; i < propList.size(); i++) {
                if (propList.get(i).isChecked) {
                    propList.get(i).isChecked = false;
                    break;
                }
            }
        }
    }

    /**
     * Treats the argument as a list position. It checks that item without unchecking the others
     * and returns it, or returns null when the position is at or past the end of the list.
     */
    public PropInfoList selectProp(int selectPropId) {
        if (propList != null && propList.size() > selectPropId) {
            propList.get(selectPropId).isChecked = true;
            return propList.get(selectPropId);
        }
        return null;
    }

    /**
     * The same list object is cleared and refilled with one adapter per page, in page order, on
     * each rebuild.
     */
    public List<BasePropAdapter> getAdapters() {
        if (pageAdapters == null) {
            pageAdapters = new ArrayList<>();
        }
        return pageAdapters;
    }
}
