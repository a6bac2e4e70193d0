/*
 * Shows a popup listing a video's external links in a vertical RecyclerView, sized to the screen
 * area below the status bar and a 16:9 region of screen-width height. The adapter receives the
 * list, its size and the single-row flag. The popup closes when the adapter reports a selected
 * link, on the close button, on an outside tap, or on a configuration change caught by the root
 * layout.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.base.LiveItemAdapter;
import com.mivaro.live2.logic.adapter.VideoOutLinkAdapter;

import java.util.List;

public class LiveOutLinkPop extends PopupWindow {

    /**
     * Fields are assigned before initViews because it reads the activity, the list and the flag;
     * sectionList must be non-null, since its size is passed to the adapter.
     */
    public LiveOutLinkPop(Activity activity, List<SectionInfoBean.VideoOutLink> sectionList, boolean showSingleRow) {
        this.activity = activity;
        this.sectionList = sectionList;
        this.showSingleRow = showSingleRow;
        rootLayout = new OutLinkRootLayout(activity);
        initViews();
        initPopWindow();
    }

    /**
     * 列表
     */
    private RecyclerView recyclerView;
    private VideoOutLinkAdapter adapter;

    /**
     * Activity
     */
    private Activity activity;

    private OutLinkRootLayout rootLayout;
    private View contentView;

    private boolean showSingleRow;//是否是单排显示

    private List<SectionInfoBean.VideoOutLink> sectionList;

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.live_outlink_pop, null);
        contentView.setBackgroundColor(Color.rgb(255, 255, 255));
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // adapter is still null on the only call path, from the constructor, so this always builds
        // it from the constructor's list.
        if (adapter == null) {
            adapter = new VideoOutLinkAdapter(activity, sectionList, sectionList.size(), showSingleRow);
        }
        // Adds a 1 dp gap between rows, converted to pixels.
        recyclerView.addItemDecoration(new LiveItemAdapter.ItemSpacingDecoration(DensityUtils.dip2px(1f)));
        recyclerView.setAdapter(adapter);
        adapter.setOutLinkListener(new VideoOutLinkAdapter.OnOutLinkClickListener() {
            @Override
            public void onLinkSelected() {
                // The isShowing check keeps a selection made after the popup has closed from
                // dismissing it again.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        ImageView closeImageView = contentView.findViewById(R.id.close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initPopWindow() {
        setContentView(rootLayout);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Height is computed once from the current screen size, leaving room for the status bar
        // and the 16:9 area at the top.
        setHeight(ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() / 16 * 9 - StatusBarUtils.getStatusBarHeight());
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Closes the popup on configuration changes such as rotation, since its height was fixed from
     * the old screen size.
     */
    private class OutLinkRootLayout extends LinearLayout {

        public OutLinkRootLayout(Context context) {
            super(context);
        }

        public OutLinkRootLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public OutLinkRootLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            LiveOutLinkPop.this.dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }
}
