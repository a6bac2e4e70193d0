/*
 * Renders a gold-guess quiz card in a RecyclerView list and forwards quiz interactions to a
 * LiveDataView listener. The card's data comes from the LiveDetailViewModel shared by the hosting
 * activity. onBindViewHolder reads the view model's detail entity and caches the match id and
 * statistics strings into fields. It then chooses whether the gold-sending banner or the "more"
 * link is shown, and rebuilds a single-item LiveGuessAdapter. When the adapter reports a pick
 * through setJumpDataData, setSelectData reads those cached fields and the same view model, so it
 * depends on an earlier bind having run. The listener set by setMoreQuizClick receives both the
 * click refreshes and the gold updates.
 */
package com.mivaro.live2.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.PreferenceStore;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.ActGoldenGuessEntity;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.entity.result.GuessListBean;
import com.mivaro.live.logic.activity.LiveQuizActivity;
import com.mivaro.live.logic.adapter.LiveGuessAdapter;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.cache.RealmCache;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.ArrayList;
import java.util.List;

public class LiveQuizViewItem extends BaseItem implements LiveGuessAdapter.JumpDataListener {
    private LiveGuessAdapter mAdapter;
    private LiveDataView mLiveCateClickListener;
    private FragmentActivity activity;
    private LiveDetailViewModel liveDetailViewModel;
    /**
     * Holds at most one entry, because each bind clears it and adds the current guess info, so the
     * adapter always shows a single row.
     */
    private List<GuessListBean> mList = new ArrayList<>();
    /**
     * This field and the two below are cached at bind time and reused by onQuizClick and
     * setSelectData; they stay empty strings until a bind gets past the null checks.
     */
    private String mMatchId = "";
    private String mLiveStatusDes = "";
    private String mLiveIds = "";

    @Override
    public int getLayoutId() {
        return R.layout.video_before_view;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View contentView) {
        return new QuizViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuizViewHolder) {
            QuizViewHolder viewHolder = (QuizViewHolder) holder;
            // The cast assumes the item view was inflated with an AppCompatActivity context, so
            // that ViewModelProviders.of(activity) returns the same LiveDetailViewModel instance
            // the activity's other components use.
            activity = (AppCompatActivity) viewHolder.context;
            if (activity != null) {
                liveDetailViewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
                // With no detail entity or no gold-guess block, the method returns before any
                // visibility change or click listener is set, so the holder keeps whatever state
                // it already had.
                if (liveDetailViewModel.getLiveDetailEntity() == null || liveDetailViewModel.getLiveDetailEntity().actGoldGuessData == null) {
                    return;
                }
                mLiveStatusDes = LiveDetailUtils.getLiveStatusDesc(liveDetailViewModel.getLiveDetailEntity());
                mLiveIds = LiveDetailUtils.getSectionKey(liveDetailViewModel.getLiveDetailEntity());
                mMatchId = liveDetailViewModel.getLiveDetailEntity().sectionInfo.sdspMatchId;
                ActGoldenGuessEntity mActGoldGuessData = liveDetailViewModel.getLiveDetailEntity().actGoldGuessData;
                if (mActGoldGuessData != null && mActGoldGuessData.showFlag.equals("1")) {
                    if ("1".equals(mActGoldGuessData.data.sendGoldFlag)) {
                        // The received-gold key is the activity id concatenated with the user
                        // name, so act id "12" and user "ann" give "12ann". Only a logged-in user
                        // whose key is recorded in RealmCache sees the "more" link instead of the
                        // gold banner.
                        if (PPUserAccessManager.isLogin() && RealmCache.isGoldenGet(mActGoldGuessData.data.sendGoldActId + PPUserAccessManager.getUser().getName())) {
                            viewHolder.sentGoldenLayout.setVisibility(View.GONE);
                            viewHolder.moreView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.sentGoldenLayout.setVisibility(View.VISIBLE);
                            viewHolder.moreView.setVisibility(View.GONE);
                        }

                    } else {
                        viewHolder.sentGoldenLayout.setVisibility(View.GONE);
                        viewHolder.moreView.setVisibility(View.VISIBLE);
                    }

                    // Clearing before adding keeps the list at one item when the same item is
                    // bound again.
                    if (mList.size() > 0) {
                        mList.clear();
                    }
                    viewHolder.videoBeforeLayout.setVisibility(View.VISIBLE);
                    mList.add(mActGoldGuessData.data.goldGuessInfo);
                    // A new adapter is created on every bind and registers this item as its jump
                    // listener, so picks made inside the list come back through setJumpDataData.
                    mAdapter = new LiveGuessAdapter(activity, mList, "1", false);
                    mAdapter.setJumpDataListener(this);
                    viewHolder.answerList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    viewHolder.contentView.setText(mActGoldGuessData.data.sendGoldMsg);
                } else {
                    viewHolder.videoBeforeLayout.setVisibility(View.GONE);
                }

                // The banner and the "more" link both lead to onQuizClick, and both listeners are
                // registered even when showFlag hides the card.
                viewHolder.sentGoldenLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onQuizClick(activity);
                    }
                });

                viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onQuizClick(activity);
                    }
                });
            }
        }
    }

    @Override
    public void setJumpDataData(GoldEntity goldEntity, String mSelectionPos, String gid) {
        goldEntity.mSelectionPos = mSelectionPos;
        goldEntity.gid = gid;
        setSelectData(goldEntity);
    }

    /**
     * Caches the context so that onBindViewHolder can resolve the activity. The answer list gets a
     * vertical LinearLayoutManager and has nested scrolling turned off so that it sizes inside the
     * outer list.
     */
    private static class QuizViewHolder extends RecyclerView.ViewHolder {
        Context context;
        RecyclerView answerList;
        RelativeLayout sentGoldenLayout;
        TextView moreView, contentView, infoView;
        LinearLayout videoBeforeLayout;

        QuizViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            answerList = itemView.findViewById(R.id.answer_recycleview);
            answerList.setLayoutManager(new LinearLayoutManager(context));
            sentGoldenLayout = itemView.findViewById(R.id.has_send_golden);
            moreView = itemView.findViewById(R.id.tv_more);
            infoView = itemView.findViewById(R.id.tv_info);
            contentView = itemView.findViewById(R.id.tv_content);
            videoBeforeLayout = itemView.findViewById(R.id.ll_video_before);
            answerList.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Logs a video click using the status text and section key cached by the last bind, then asks
     * the listener to refresh; with no listener set, only the tracking call happens.
     */
    private void onQuizClick(FragmentActivity activity) {
        StatisticTracker.trackClickVideo("", mLiveStatusDes, mLiveIds, activity);
        if (mLiveCateClickListener != null) {
            mLiveCateClickListener.onRefreshEnd();
        }
    }

    /**
     * Writes "1" under the preference key "before", then chooses what to attach to the
     * LiveQuizActivity intent. Logged-in users get the entity serialized with the cached match id,
     * and so do logged-out users for whom RealmCache reports the gold activity as shown. A
     * logged-out user with sendGoldFlag "1" and no shown gold gets only isLiveAfter=false and the
     * match id, and in that case the entity's matchid is left unset. Finally the entity goes to
     * the listener's onGoldUpdate.
     */
    public void setSelectData(GoldEntity entity) {
        PreferenceStore.putString("before", "1");
        boolean isLogin = PPUserAccessManager.isLogin();//是否登录
        boolean isShowGolden = false;
        String sendGoldFlag = "";
        ActGoldenGuessEntity mActGoldGuessData;
        if (liveDetailViewModel != null && liveDetailViewModel.getLiveDetailEntity() != null && liveDetailViewModel.getLiveDetailEntity().actGoldGuessData != null) {
            mActGoldGuessData = liveDetailViewModel.getLiveDetailEntity().actGoldGuessData;
            // An empty activity id leaves isShowGolden false and sendGoldFlag empty, which sends
            // logged-out users into the serialized-entity branch.
            if (mActGoldGuessData.data != null && !TextUtils.isEmpty(mActGoldGuessData.data.sendGoldActId)) {
                isShowGolden = RealmCache.isGoldenShow(mActGoldGuessData.data.sendGoldActId);
                sendGoldFlag = mActGoldGuessData.data.sendGoldFlag;
            }
        }
        // activity is the one captured in onBindViewHolder, so it is null if no bind has run yet.
        Intent intent = new Intent(activity, LiveQuizActivity.class);
        if (isLogin) {
            Bundle bundle = new Bundle();//创建Bundle对象
            entity.matchid = mMatchId;
            bundle.putSerializable("entity", entity);
            intent.putExtras(bundle);
        } else {
            if (isShowGolden) {
                Bundle bundle = new Bundle();//创建Bundle对象
                entity.matchid = mMatchId;
                bundle.putSerializable("entity", entity);
                intent.putExtras(bundle);
            } else {
                if (!TextUtils.isEmpty(sendGoldFlag) && "1".equals(sendGoldFlag)) {
                    intent.putExtra("isLiveAfter", false);
                    intent.putExtra("matchId", mMatchId);
                } else {
                    Bundle bundle = new Bundle();//创建Bundle对象
                    entity.matchid = mMatchId;
                    bundle.putSerializable("entity", entity);
                    intent.putExtras(bundle);
                }
            }
        }
        if (mLiveCateClickListener != null) {
            mLiveCateClickListener.onGoldUpdate(entity);
        }
    }


    /**
     * The listener is optional, and every call made on it is guarded by a null check.
     */
    public void setMoreQuizClick(LiveDataView listener) {
        this.mLiveCateClickListener = listener;
    }

}
