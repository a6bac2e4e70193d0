/*
 * Shows the commentator row of a live detail page: a horizontal list of commentators plus a
 * group-package entry with a countdown. State is shared through the activity's
 * LiveDetailViewModel. The constructor subscribes to pay results so that a single-commentator
 * purchase refreshes the adapter and a group purchase restarts the countdown. Binding sets things
 * up only once per holder: it builds the adapter from the section's live list and current pay
 * data, reads the group list and starts the countdown. It also wires taps to the LiveDataView
 * listener (group) or the CommentatorClickListener (single commentator). When the adapter reports
 * updated sections, the list scrolls to the commentator currently selected in the view model.
 */
package com.mivaro.live2.detail.items;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DateUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.SectionStatusEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.adapter.CommentatorAdapter;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.view.CountDownView;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.List;

/**
 *  Description: 直播详情 - 解说员、解说团
 */

public class LiveCommentaryItem extends BaseItem {

    /**
     * Tells the listener which entry the user picked; this item itself only ever sends
     * GROUP_SELECTED.
     */
    public final static int COMMENTATOR_SELECTED = 1;
    public final static int GROUP_SELECTED = 2;

    /**
     * This activity must be a FragmentActivity, because it is cast to one each time the view model
     * is fetched.
     */
    private Activity mContext;

    private SectionInfoBean sectionInfo;
    private CommentaryViewHolder mLiveCommentaryHolder;
    private LiveDetailViewModel liveDetailViewModel;
    /**
     * Set after the first full bind and used with mLiveCommentaryHolder to skip repeated binds of
     * the same holder.
     */
    private boolean init = false;

    /**
     * 选择解说员后的监听
     */
    private CommentatorClickListener mOnCommentatorClickListener;

    /**
     * Created once and then reused for every holder, so pay-state refreshes reach whichever list
     * is currently shown.
     */
    private CommentatorAdapter liveCommtatorAdapter;

    /**
     * Group packages whose end times drive the countdown. They are refreshed from the view model
     * on bind and again by the group-order observer.
     */
    private List<GroupEntity> mGroupEntities;

    private LiveDataView mLiveCateClickListener;

    public LiveCommentaryItem(Activity context, SectionInfoBean sectionInfoBean) {
        mContext = context;
        sectionInfo = sectionInfoBean;
        observeLiveData();
    }

    /**
     * 解说员订购后结果监听
     */
    private void observeLiveData() {
        // The view model is resolved from the activity so the observers share state with the rest
        // of the page. The first observer only redraws an adapter that already exists, because a
        // purchase made before the first bind has nothing to refresh yet.
        if (mContext != null && liveDetailViewModel == null) {
            liveDetailViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
        }

        //单个解说员订购成功后的监听
        liveDetailViewModel.addSectionPayEntityObserver(new Observer<List<SectionPayEntity>>() {
            @Override
            public void onChanged(@Nullable List<SectionPayEntity> listResource) {
                try {
                    if (liveCommtatorAdapter != null) {
                        liveCommtatorAdapter.notifyDataSetChanged();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        //解说团订购成功后的监听
        liveDetailViewModel.addGroupBookOrderListObserver(new Observer<List<GroupEntity>>() {
            @Override
            public void onChanged(@Nullable List<GroupEntity> listResource) {
                // The new group list is stored before the countdown is recomputed, because
                // updateCountDown reads the field and not its argument.
                try {
                    mGroupEntities = listResource;
                    updateCountDown();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_commentary_layout;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new CommentaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rebinding the holder that is already set up returns at once. This keeps listeners and
        // the layout manager from being replaced on every scroll or notify.
        if (holder instanceof CommentaryViewHolder && (!init || holder != mLiveCommentaryHolder)) {
            mLiveCommentaryHolder = (CommentaryViewHolder) holder;
        } else {
            return;
        }

        if (mContext != null) {
            liveDetailViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
        }
        // Pay data is read once per bind. The group click listener captures this snapshot, not
        // later values.
        final List<SectionPayEntity> sectionPays = liveDetailViewModel.getSectionPayList().getValue();

        // The commentator count given to the adapter is the full size of the section's live list.
        if (liveCommtatorAdapter == null) {
            liveCommtatorAdapter = new CommentatorAdapter(mContext,
                    sectionInfo.getLives(), sectionPays, sectionInfo.getLives().size());
        }
        mLiveCommentaryHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mLiveCommentaryHolder.recyclerView.setAdapter(liveCommtatorAdapter);

        mLiveCommentaryHolder.countDownView.setPrimaryColor(255, 155, 155);
        mLiveCommentaryHolder.countDownView.setSecondaryColor(255, 155, 155);

        mLiveCommentaryHolder.countDownView.setItemSize(18f, 18f);
        // The group list is reloaded from the view model so that a bind after a purchase shows the
        // latest packages.
        mGroupEntities = liveDetailViewModel.getGroupBookOrderListEntity().getValue();

        updateCountDown();
        mLiveCommentaryHolder.groupRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveCateClickListener != null) {
                    mLiveCateClickListener.onLiveListLoaded(sectionInfo.getLives(),
                            sectionPays,
                            mGroupEntities,
                            GROUP_SELECTED);
                }
            }
        });

        liveCommtatorAdapter.setOnCommentatorListener(new CommentatorAdapter.OnCommentatorListener() {
            @Override
            public void onCommentatorClick(String commentatorId, String payStatusDes, boolean isPay) {
                // Fast repeated taps are dropped before they reach the listener.
                if (!ClickUtils.isFastClick() && mOnCommentatorClickListener != null) {
                    mOnCommentatorClickListener.onCommentatorClick(commentatorId, payStatusDes, isPay);
                }
            }

            @Override
            public void onSectionsUpdated() {
                // This callback fetches the view model again and uses it to find which section is
                // currently selected.
                LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of((FragmentActivity) mContext)
                        .get(LiveDetailViewModel.class);
                SectionStatusEntity sectionStatusEntity = liveDetailViewModel.getCommentorId().getValue();
                // The index is held in a one-element array so the loop can assign it while the
                // posted Runnable still captures it; -1 means no match.
                final int[] selectPosition = {-1};
                if (sectionStatusEntity != null) {
                    if (!CollectionUtils.isCollectionEmpty(sectionInfo.getLives())) {
                        for (int i = 0; i < sectionInfo.getLives().size(); i++) {
                            if (TextUtils.equals(sectionInfo.getLives().get(i).sectionId, sectionStatusEntity.sectionId)) {
                                selectPosition[0] = i;
                                break;
                            }
                        }
                    }
                }
                LinearLayoutManager recyclerLayoutMgr = (LinearLayoutManager) mLiveCommentaryHolder.recyclerView.getLayoutManager();
                if (recyclerLayoutMgr != null) {
                    int lastVisiblePos = recyclerLayoutMgr.findLastCompletelyVisibleItemPosition();
                    int firstVisiblePos = recyclerLayoutMgr.findFirstCompletelyVisibleItemPosition();
                    // The list scrolls only when the match lies outside the completely visible
                    // range. For example, with items 0 to 3 fully visible, a selection at 5
                    // scrolls, but a selection at 2 does not.
                    if (selectPosition[0] >= 0 && (selectPosition[0] < firstVisiblePos || selectPosition[0] > lastVisiblePos)) {
                        if (liveCommtatorAdapter != null && selectPosition[0] < liveCommtatorAdapter.getItemCount()) {
                            // The scroll is posted so that it runs after the current layout pass,
                            // once the adapter changes have been applied.
                            mLiveCommentaryHolder.recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLiveCommentaryHolder.recyclerView.scrollToPosition(selectPosition[0]);
                                }
                            });
                        }
                    }
                }
            }
        });

        init = true;
    }

    static class CommentaryViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private LinearLayout groupRootLayout;
        private CountDownView countDownView;

        public CommentaryViewHolder(View v) {
            super(v);
            RecyclerView view = v.findViewById(R.id.recycler_view);
            recyclerView = v.findViewById(R.id.recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            groupRootLayout = v.findViewById(R.id.group_root);
            countDownView = v.findViewById(R.id.count_down_view);
        }
    }

    public void setOnMoreCommtatorClick(LiveDataView liveCateClickListener) {
        this.mLiveCateClickListener = liveCateClickListener;
    }

    /**
     * 刷新显示解说团倒计时
     */
    private void updateCountDown() {
        // A countdown that is still running is never restarted, so repeated observer calls do not
        // reset it.
        if (!CollectionUtils.isCollectionEmpty(mGroupEntities)
                && mLiveCommentaryHolder.countDownView.getCountDownTime() <= 0) {
            long freezeEndTime = 0;

            // The loop keeps the latest groupEndTime across all packages. Every end time is
            // parsed, so each one must be a date that DateUtils can read.
            for (int i = 0; i < mGroupEntities.size(); i++) {
                if (i == 0) {
                    freezeEndTime = DateUtils.parseDate(mGroupEntities.get(0).groupEndTime).getTime();
                } else {
                    if (DateUtils.parseDate(mGroupEntities.get(i).groupEndTime).getTime() > freezeEndTime) {
                        freezeEndTime = DateUtils.parseDate(mGroupEntities.get(i).groupEndTime).getTime();
                    }
                }
            }

            if (freezeEndTime != 0) {
                if (freezeEndTime > ServerClock.getInstance().getServerTime()) {
                    // Only a future end time starts the countdown and reveals the group entry, and
                    // the remaining time is measured against the server clock. For example, end
                    // times 5000 and 8000 with a server time of 6000 leave 2000 on the countdown.
                    // If the latest end time has passed, the entry's visibility is left unchanged.
                    mLiveCommentaryHolder.countDownView.setTime(freezeEndTime - ServerClock.getInstance().getServerTime());
                    mLiveCommentaryHolder.groupRootLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setOnCommentatorClickListener(CommentatorClickListener clickListener) {
        this.mOnCommentatorClickListener = clickListener;
    }

    public interface CommentatorClickListener {
        void onCommentatorClick(String commentatorId, String payStatusDes, boolean isPay);
    }
}
