/*
 * Builds a popup that lists commentators and, when any exist, groups under two switchable tabs,
 * placed below a 16:9 player. The constructor stores the lists, wraps the inflated layout in a
 * container that closes the popup on configuration change, then sizes the window. Tapping a tab
 * header swaps which list is visible and restyles the headers and red markers; the close view
 * dismisses. Selections from the commentator adapter are forwarded to
 * OnCommentatorSelectedListener.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live2.base.LiveItemAdapter;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.logic.adapter.CommentaryAdapter;
import com.mivaro.live2.logic.adapter.GroupAdapter;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.List;

public class LiveCommentatorPop extends PopupWindow implements View.OnClickListener{
    private Activity activity;
    private View rootView;
    private LinearLayout contentLayout;
    private OnCommentatorSelectedListener listener;
    private View commentatorRedDot;
    private View groupRedDot;
    /**
     * Must be non-null: initView reads its size for the adapter.
     */
    private List<LiveEntity> commentators;
    /**
     * A value of 2 opens the popup on the group tab; any other value keeps the layout's initial
     * tab state.
     */
    private int type;
    private TextView groupTv;
    private TextView commentatorTv;
    private RecyclerView commentatorRecycler;
    private RecyclerView groupRecycler;
    private GroupAdapter groupAdapter;
    private List<SectionPayEntity> sections;
    private List<GroupEntity> groups;

    public interface OnCommentatorSelectedListener {
        void onCommentatorSelected(String id, String name,  boolean isPrivilege);
    }

    /**
     * Order matters: contentLayout must exist before initView adds rootView to it, and initWindow
     * then installs contentLayout as the window content.
     */
    public LiveCommentatorPop(Activity activity, List<LiveEntity> commentators, List<SectionPayEntity> sections, List<GroupEntity> groups, int type) {
        this.activity = activity;
        this.commentators = commentators;
        this.type = type;
        this.sections = sections;
        this.groups = groups;
        contentLayout = new DismissOnRotateLayout(this.activity);
        initView();
        initWindow();
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.live_commentary_dialog, null);
        rootView.setBackgroundColor(Color.rgb(255, 255, 255));
        commentatorRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        commentatorRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        commentatorRecycler.addItemDecoration(new LiveItemAdapter.ItemSpacingDecoration(DensityUtils.dip2px(1.0F)));
        // The list size is read here once, at construction.
        CommentaryAdapter adapter = new CommentaryAdapter(activity, commentators, sections, commentators.size());
        commentatorRecycler.setAdapter(adapter);
        adapter.setListener(new CommentaryAdapter.OnCommentaryActionListener() {
            @Override
            public void onSectionAction(String targetId, String rightsId, boolean showPop) {
                if (listener != null) {
                    listener.onCommentatorSelected(targetId, rightsId, showPop);
                }
            }
        });
        ImageView close = (ImageView) rootView.findViewById(R.id.close);
        groupTv = (TextView) rootView.findViewById(R.id.group_tv);
        commentatorTv = (TextView) rootView.findViewById(R.id.commentator_tv);
        RelativeLayout commentatorRoot = (RelativeLayout) rootView.findViewById(R.id.commentator_root);
        RelativeLayout groupRoot = (RelativeLayout) rootView.findViewById(R.id.group_root);
        commentatorRedDot = rootView.findViewById(R.id.commentator_red);
        groupRedDot = rootView.findViewById(R.id.group_red);
        groupRecycler = (RecyclerView) rootView.findViewById(R.id.group_rv);

        // With no groups the group header is hidden and groupRecycler gets no layout manager or
        // adapter, leaving groupAdapter null.
        if (CollectionUtils.isCollectionEmpty(groups)) {
            groupRoot.setVisibility(View.GONE);
            commentatorRedDot.setVisibility(View.GONE);
        } else {
            groupRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            groupRecycler.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
            groupAdapter = new GroupAdapter(activity, groups);
            groupRecycler.setAdapter(groupAdapter);
        }

        close.setOnClickListener(this);
        commentatorRoot.setOnClickListener(this);
        groupRoot.setOnClickListener(this);
        // rootView goes inside the wrapper rather than straight into the window, so a
        // configuration change reaches DismissOnRotateLayout.
        contentLayout.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Applies the same tab state as tapping the group header in onClick.
        if (type == 2) {
            groupRedDot.setVisibility(View.VISIBLE);
            commentatorRedDot.setVisibility(View.GONE);
            commentatorRecycler.setVisibility(View.GONE);
            groupRecycler.setVisibility(View.VISIBLE);
            // The darker grey (44) marks the selected tab header and the lighter grey (96) the
            // other one.
            commentatorTv.setTextColor(Color.rgb(96, 96, 96));
            groupTv.setTextColor(Color.rgb(44, 44, 44));
        }
    }

    private void initWindow() {
        setContentView(contentLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 屏幕高度减去16:9播放器高度和状态栏高度
        setHeight(ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenWidth() / 16) * 9 - StatusBarUtils.getStatusBarHeight());
        setFocusable(true);
        // A non-null background lets PopupWindow close on outside touches and the back key on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // The two tab branches mirror each other, each showing one recycler, its red marker and
        // the darker header color while dimming the other.
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.commentator_root) {
            groupRedDot.setVisibility(View.GONE);
            commentatorRedDot.setVisibility(View.VISIBLE);
            commentatorRecycler.setVisibility(View.VISIBLE);
            groupRecycler.setVisibility(View.GONE);
            groupTv.setTextColor(Color.rgb(96, 96, 96));
            commentatorTv.setTextColor(Color.rgb(44, 44, 44));
        } else if (id == R.id.group_root) {
            groupRedDot.setVisibility(View.VISIBLE);
            commentatorRedDot.setVisibility(View.GONE);
            commentatorRecycler.setVisibility(View.GONE);
            groupRecycler.setVisibility(View.VISIBLE);
            commentatorTv.setTextColor(Color.rgb(96, 96, 96));
            groupTv.setTextColor(Color.rgb(44, 44, 44));
        }
    }

    public void setListener(OnCommentatorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the popup's content so a configuration change such as rotation closes the popup, whose
     * height was computed from the screen size at construction.
     */
    private class DismissOnRotateLayout extends LinearLayout {

        public DismissOnRotateLayout(Context context) {
            super(context);
        }

        public DismissOnRotateLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public DismissOnRotateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            // Dismisses before passing the change on, so the popup does not stay open at a size
            // computed for the old orientation.
            dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }
}
