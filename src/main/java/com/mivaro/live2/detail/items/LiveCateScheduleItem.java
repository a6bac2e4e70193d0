/*
 * Shows a fight card as a collapsible list row. A nested RecyclerView lists the sessions of a
 * UFCDataBean through ScheduleAdapter, and an arrow button switches that adapter between showing
 * and hiding results. The constructor takes the activity's LiveDetailViewModel and keeps its
 * LiveDetailEntity, which binding and the arrow handler read for the result bar's visibility and
 * the tracking label. notifyRefresh merges fighter records from a newer UFCDataBean into the local
 * beans by session type and fight ID, then redraws. The adapter is built on the first bind and
 * reused, so the toggle state outlives rebinding.
 */
package com.mivaro.live2.detail.items;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.UFCDataBean;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.adapter.ScheduleAdapter;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛程列表
 */
public class LiveCateScheduleItem extends BaseItem {
    private static final String placeholderText = "";
    private static final String placeholderLabel = "";
    private static final String placeholderValue = "";
    /**
     * Starts false; it is passed to the adapter when the adapter is created and flipped on each
     * arrow tap.
     */
    private boolean showWin;
    private boolean isAfter;
    private UFCDataBean ufcDataBean;
    /**
     * Created on the first bind that has session data and reused afterwards; notifyRefresh redraws
     * only once it exists.
     */
    private ScheduleAdapter liveCateScheduleAdapter;
    private LiveDetailViewModel liveDetailViewModel;
    /**
     * Taken once in the constructor; binding and clicks read this reference rather than asking the
     * view model again.
     */
    private LiveDetailEntity mLiveDetailEntity;
    private Context mContext;

    /**
     * The context must be an AppCompatActivity, since it is cast to one; the view model is
     * activity-scoped, so this is the same instance the rest of that activity uses.
     */
    public LiveCateScheduleItem(UFCDataBean ufcDataBean, boolean isAfter, Context context) {
        this.ufcDataBean = ufcDataBean;
        this.isAfter = isAfter;
        mContext = context;
        AppCompatActivity activity = (AppCompatActivity) mContext;
        if (activity != null) {
            liveDetailViewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
        }
        mLiveDetailEntity = liveDetailViewModel.getLiveDetailEntity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_recycler_item_ufc;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new ScheduleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScheduleHolder) {
            final ScheduleHolder scheduleHolder = (ScheduleHolder) holder;
            // Without session data no adapter is set, but the arrow listener below is still
            // attached.
            if (ufcDataBean != null && ufcDataBean.sessionList != null) {
                if (null == liveCateScheduleAdapter) {
                    liveCateScheduleAdapter = new ScheduleAdapter(ufcDataBean.sessionList, scheduleHolder.context, showWin, isAfter);
                }
                scheduleHolder.scheduleList.setAdapter(liveCateScheduleAdapter);

                // The result bar is made INVISIBLE, keeping its space, when liveFlag matches the
                // compared literal, and VISIBLE otherwise.
                if (TextUtils.equals(mLiveDetailEntity.liveFlag, "")) {
                    scheduleHolder.resultLayout.setVisibility(View.INVISIBLE);
                } else {
                    scheduleHolder.resultLayout.setVisibility(View.VISIBLE);
                }

            }

            scheduleHolder.arrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status;
                    // The status comes from liveFlag or matchStatus depending on type, and is then
                    // mapped to a title for the tracking event.
                    if ("".equals(mLiveDetailEntity.type)) {
                        status = mLiveDetailEntity.liveFlag;
                    } else {
                        status = mLiveDetailEntity.matchStatus;
                    }
                    String title = "";
                    if (TextUtils.equals(status, "")) {
                        title = "";
                    } else if (TextUtils.equals(status, "")) {
                        title = "";
                    } else if (TextUtils.equals(status, "")) {
                        title = "";
                    }
                    // The click is tracked only when sdspMatchId is present; a null section ID is
                    // sent as an empty string.
                    if (mLiveDetailEntity != null && mLiveDetailEntity.sectionInfo != null && mLiveDetailEntity.sectionInfo.sdspMatchId != null) {
                        String sectionId = mLiveDetailEntity.sectionInfo.id == null ? "" : mLiveDetailEntity.sectionInfo.id;

                        Map<String, String> map = new HashMap<>();
                        map.put("", mLiveDetailEntity.sectionInfo.sdspMatchId);
                        StatisticTracker.trackPageClickWithParams(mContext, "", "" + title + "" + sectionId, map);
                    }

                    // Each tap flips showWin, swaps the arrow icon and redraws the adapter with
                    // the new setting. For example, the first tap turns false into true, shows the
                    // open icon and calls setShowResult(true).
                    if (showWin) {
                        showWin = false;
                        scheduleHolder.arrowButton.setImageResource(R.drawable.live_cate_btn_close);
                        if (null != liveCateScheduleAdapter) {
                            liveCateScheduleAdapter.setShowResult(showWin);
                            liveCateScheduleAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showWin = true;
                        scheduleHolder.arrowButton.setImageResource(R.drawable.live_cate_btn_open);
                        if (null != liveCateScheduleAdapter) {
                            liveCateScheduleAdapter.setShowResult(showWin);
                            liveCateScheduleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

    }

    /**
     * Merges scores in place and does nothing when local sessions are missing or remote data is
     * null. For each local fight, every remote session with the same sessionType is scanned for a
     * fight with the same againstId. Win, draw and loss counts are copied only when the remote
     * value is non-empty, while result is always copied, even when null. For example, a local
     * winNum of 10 with an empty remote winNum and a remote result of W keeps 10 and takes W. Cost
     * grows with local fights times remote fights.
     */
    public void notifyRefresh(UFCDataBean remoteDate) {
        if (ufcDataBean == null || ufcDataBean.sessionList == null) {
            return;
        }
        if (remoteDate != null) {
            List<UFCDataBean.SessionListBean> sessionBeans = remoteDate.sessionList;
            //数据刷新遍历完所有范围
            for (int o = 0; o < ufcDataBean.sessionList.size(); o++) {
                UFCDataBean.SessionListBean sessionListBean = ufcDataBean.sessionList.get(o);
                if (sessionListBean != null) {
                    //本地赛程的对阵列表 和 场次名称
                    List<UFCDataBean.AgainstListBean> againstListBeans = sessionListBean.againstList;
                    String sessionType = sessionListBean.sessionType;
                    if (againstListBeans != null) {
                        for (int m = 0; m < againstListBeans.size(); m++) {
                            UFCDataBean.AgainstListBean againstListBean = againstListBeans.get(m);
                            if (againstListBean != null) {
                                UFCDataBean.FighterBean fighter1Local = againstListBean.fighter1;
                                UFCDataBean.FighterBean fighter2Local = againstListBean.fighter2;
                                //循环遍历远程数据 找到对应的场次 和 赛程，找到后替换数据，在刷新数据列表
                                for (int n = 0; n < sessionBeans.size(); n++) {
                                    UFCDataBean.SessionListBean sessionBean = sessionBeans.get(n);
                                    List<UFCDataBean.AgainstListBean> againstListRemoteBeans = sessionBean.againstList;
                                    // A remote session matches only when its sessionType equals
                                    // the local one.
                                    if (againstListRemoteBeans != null && sessionBean != null && sessionBean.sessionType.equals(sessionType)) {
                                        for (int v = 0; v < againstListRemoteBeans.size(); v++) {
                                            UFCDataBean.AgainstListBean agBeanTempRemote = againstListRemoteBeans.get(v);
                                            if (agBeanTempRemote != null && agBeanTempRemote.againstId.equals(againstListBean.againstId)) {
                                                UFCDataBean.FighterBean fighter1Temp = agBeanTempRemote.fighter1;
                                                if (fighter1Temp != null && fighter1Local != null) {
                                                    if (!TextUtils.isEmpty(fighter1Temp.winNum)) {
                                                        fighter1Local.winNum = fighter1Temp.winNum;
                                                    }
                                                    if (!TextUtils.isEmpty(fighter1Temp.drawNum)) {
                                                        fighter1Local.drawNum = fighter1Temp.drawNum;
                                                    }
                                                    if (!TextUtils.isEmpty(fighter1Temp.lossNum)) {
                                                        fighter1Local.lossNum = fighter1Temp.lossNum;
                                                    }
                                                    fighter1Local.result = fighter1Temp.result;
                                                }
                                                UFCDataBean.FighterBean fighter2Temp = agBeanTempRemote.fighter2;
                                                if (fighter2Temp != null && fighter2Local != null) {
                                                    if (!TextUtils.isEmpty(fighter2Temp.winNum)) {
                                                        fighter2Local.winNum = fighter2Temp.winNum;
                                                    }
                                                    if (!TextUtils.isEmpty(fighter2Temp.drawNum)) {
                                                        fighter2Local.drawNum = fighter2Temp.drawNum;
                                                    }
                                                    if (!TextUtils.isEmpty(fighter2Temp.lossNum)) {
                                                        fighter2Local.lossNum = fighter2Temp.lossNum;
                                                    }
                                                    fighter2Local.result = fighter2Temp.result;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // One redraw after all merges instead of one per fight.
            if (null != liveCateScheduleAdapter) {
                liveCateScheduleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Nested scrolling is turned off so the inner list moves with the outer one, and the list gets
     * its own vertical linear layout manager.
     */
    static class ScheduleHolder extends RecyclerView.ViewHolder {
        Context context;
        View rootView;
        ImageView arrowButton;
        RecyclerView scheduleList;
        LinearLayout resultLayout;

        ScheduleHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            context = itemView.getContext();
            arrowButton = itemView.findViewById(R.id.iv_match_result);
            resultLayout = itemView.findViewById(R.id.ll_match_result);
            scheduleList = itemView.findViewById(R.id.rv_schedule);
            scheduleList.setNestedScrollingEnabled(false);
            scheduleList.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
