/*
 * Builds a popup listing group entries below a 16:9 area at the top of the screen. While building
 * its views it removes groups whose time window does not include the current server time and that
 * have no order status, then hands the remaining list to a GroupAdapter. The constructor builds
 * the views before configuring the window, and dismiss also stops the adapter's timer.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.ScreenUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.logic.adapter.GroupAdapter;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.widget.TopBarView;

import java.util.Iterator;
import java.util.List;

public class LiveGroupDetailPop extends PopupWindow {
    private Activity activity;
    private List<GroupEntity> groups;
    private View contentView;
    private TopBarView topBar;

    private GroupAdapter groupAdapter;
    private long serverTime;

    public LiveGroupDetailPop(Activity activity, List<GroupEntity> groupEntities, long serverTime) {
        this.activity = activity;
        this.serverTime = serverTime;
        this.groups = groupEntities;
        initViews();
        setupPopWindow();
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.live_group_detail_pop, null);
        contentView.setBackgroundColor(Color.rgb(255, 255, 255));
        topBar = (TopBarView) contentView.findViewById(R.id.layout_top_bar);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        // Removal happens through the iterator on the caller's own list. A group counts as over
        // when server time is before its begin or after its end, both bounds inclusive, and it is
        // kept if it has an order status.
        for (Iterator<GroupEntity> iterator = groups.iterator(); iterator.hasNext(); ) {
            GroupEntity entity =  iterator.next();
            boolean isOver;
            long end = DateUtils.parseDate(entity.groupEndTime).getTime();
            long begin = DateUtils.parseDate(entity.groupBeginTime).getTime();
            if (ServerClock.getInstance().getServerTime() >= begin
                    && ServerClock.getInstance().getServerTime() <= end) {
                isOver = false;
            } else {
                isOver = true;
            }

            if (isOver && (entity.orderListEntity == null || TextUtils.isEmpty(entity.orderListEntity.groupStatus))) {
                iterator.remove();
            }
        }

        groupAdapter = new GroupAdapter(activity, groups);
        recyclerView.setAdapter(groupAdapter);

        setupTopBar();
    }

    private void setupPopWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer division rounds the 16:9 height down: a width of 1080 gives 1080 / 16 = 67,
        // times 9 is 603, so a 1920 screen with a 72 status bar yields 1920 - 603 - 72 = 1245.
        setHeight(ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() / 16 * 9
                - StatusBarUtils.getStatusBarHeight());
        setFocusable(true);
        // A background drawable is set along with outside touchable, so a tap outside the popup
        // dismisses it.
        this.setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    private void setupTopBar() {
        topBar.setTitle("");
        topBar.setTextColor(Color.rgb(44, 44, 44));
        topBar.getLeftImg().setVisibility(View.GONE);
        topBar.getRightLayout().setVisibility(View.VISIBLE);
        topBar.getRightImg().setImageResource(R.drawable.chahao);
        topBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stopping the timer here covers both the close button and an outside tap, since both go
     * through dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(groupAdapter != null) {
            groupAdapter.stopTimer();
        }
    }
}
