/*
 * Shows a basketball match's scores per quarter as one list item. It has a fixed column of team
 * logos, a row of quarter scores that scrolls sideways, and a fixed column of totals. On bind it
 * reads team info from the activity-scoped LiveDetailViewModel and builds the logo and total
 * columns once per holder. It then creates the quarter adapter, sized to the width left between
 * the two side columns. applyScore pads the quarters to four and pushes totals and quarters to the
 * views. notifyRefresh re-reads the latest score from the view model and works only after a bind,
 * because the bound views live in this item's fields.
 */
package com.mivaro.live2.detail.items;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.RealSpecificScore;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.entity.viewmodel.QuarterScore;
import com.mivaro.live2.logic.adapter.QuarterScoreAdapter;
import com.mivaro.live2.view.TeamNameHolder;
import com.mivaro.videoplayer.util.ScreenUtils;

public class LiveDetailedScoreItem extends BaseItem {
    private Context mContext;
    private RealSpecificScore mRealSpecificScore;
    private QuarterScoreAdapter mRecyclerViewAdapter;
    /**
     * Cached once per bound holder; while it is null, the next bind fetches it again and rebuilds
     * the logo column.
     */
    private LiveDetailViewModel mLiveDetailViewModel;
    private RecyclerView mRecyclerView;
    /**
     * mTeamName also records which holder was bound last, so onBindViewHolder can tell a new
     * holder from a rebind of the same one.
     */
    private LinearLayout mTeamName, mTotalScore;
    private String liveStatus;
    /**
     * Compared with liveStatus to decide whether applyScore scrolls to the newest quarter.
     */
    private final String LIVING = "1";
    /**
     * Kept across refreshes so later score updates rewrite the same rows instead of adding new
     * ones.
     */
    private TeamNameHolder mHomeLogo, mGuestLogo, mHomeTotalScore, mGuestTotalScore;

    private TeamInfo teamInfo;

    public static final String TAG = LiveDetailedScoreItem.class.getSimpleName();

    /**
     * mContext must be a FragmentActivity, because onBindViewHolder casts it to get the
     * activity-scoped view model.
     */
    public LiveDetailedScoreItem(Context mContext, RealSpecificScore mRealSpecificScore, String liveStatus) {
        this.mContext = mContext;
        this.liveStatus = liveStatus;
        this.mRealSpecificScore = mRealSpecificScore;
    }

    public static class DetailedScoreViewHolder extends RecyclerView.ViewHolder {
        Context context;
        LinearLayout teamNameLayout;
        LinearLayout totalScoreLayout;
        RecyclerView recyclerView;

        DetailedScoreViewHolder(View convertView) {
            super(convertView);
            context = convertView.getContext();
            teamNameLayout = (LinearLayout) convertView
                    .findViewById(R.id.team_name);
            totalScoreLayout = (LinearLayout) convertView
                    .findViewById(R.id.total_score);
            recyclerView = (RecyclerView) convertView
                    .findViewById(R.id.recyclerview_detailed_score);
            // The inner row scrolls only sideways, so it stays out of nested scrolling with the
            // enclosing vertical list.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_detailed_score;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View convertView) {
        return new DetailedScoreViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailedScoreViewHolder) {
            DetailedScoreViewHolder detailedScoreViewHolder = (DetailedScoreViewHolder) holder;
            if (mTeamName != detailedScoreViewHolder.teamNameLayout) { // another holder: its logos, totals and quarters are made afresh
                detailedScoreViewHolder.teamNameLayout.removeAllViews();
                detailedScoreViewHolder.totalScoreLayout.removeAllViews();
                // Nulling these makes the code below fetch the view model, add logos, create fresh
                // holders inside the new layouts and build a new adapter.
                mLiveDetailViewModel = null;
                mHomeLogo = mGuestLogo = mHomeTotalScore = mGuestTotalScore = null;
                mRecyclerViewAdapter = null;
            }
            mTeamName = detailedScoreViewHolder.teamNameLayout;
            mTotalScore = detailedScoreViewHolder.totalScoreLayout;
            mRecyclerView = detailedScoreViewHolder.recyclerView;
            // Logos are added only while the view model is uncached, so rebinding the same holder
            // does not add them twice.
            if (mContext != null && mLiveDetailViewModel == null) {
                mLiveDetailViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
                teamInfo = mLiveDetailViewModel.getLiveDetailEntity().sectionInfo.teamInfo;
                if (teamInfo == null) {
                    // No adapter exists yet at this point; the view model is already cached, so a
                    // later bind of the same holder skips the logos and goes straight to the
                    // adapter.
                    return;
                }
                addTeamLogos();
            }
            if (mRecyclerViewAdapter == null) {
                // Width in dp left for the quarters. For example, a 360dp screen minus a 80dp name
                // column and a 60dp total column gives 220dp.
                int scoreListWidth = ScreenUtils.px2dp(ScreenUtils.getScreenWidth()) - ScreenUtils.px2dp(mTeamName.getLayoutParams().width) - ScreenUtils.px2dp(mTotalScore.getLayoutParams().width);
                // The adapter gets the same list object that applyScore pads.
                mRecyclerViewAdapter = new QuarterScoreAdapter(mContext, mRealSpecificScore.quarterScoreList, scoreListWidth);
                mRecyclerView.setAdapter(mRecyclerViewAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            }
            // Runs on every bind, so a rebind always shows the current totals and quarters.
            applyScore(mRealSpecificScore);
        }
    }

    /**
     * A null score or quarter list leaves all views as they were.
     */
    private void applyScore(RealSpecificScore score) {
        if (score == null || score.quarterScoreList == null) {
            return;
        }
        // 不足四节时补齐占位
        if (score.quarterScoreList.size() < 4) {
            // For example, with 2 quarters, 2 placeholders are added and labelled "3" and "4",
            // since the size grows on each pass. Lists of four or more quarters, including
            // overtime, are left as they are. The padding is written into the entity's own list.
            int missingCount = 4 - score.quarterScoreList.size();
            for (int i = 0; i < missingCount; i++) {
                QuarterScore quarterScore = new QuarterScore();
                quarterScore.quarter = "" + (score.quarterScoreList.size() + 1);
                quarterScore.hostScore = "-";
                quarterScore.guestScore = "-";
                score.quarterScoreList.add(quarterScore);
            }
        }
        setTotalScores(score.hostTotalScore, score.guestTotalScore);
        mRecyclerViewAdapter.setScores(score.quarterScoreList);
        // Only while live, and only when the shown child count differs from the list size. For
        // example, 5 quarters with 4 children shown scrolls to index 4.
        if (mRecyclerView.getChildCount() != score.quarterScoreList.size() && TextUtils.equals(liveStatus, LIVING)) {
            mRecyclerView.scrollToPosition(score.quarterScoreList.size() - 1);
        }
    }

    /**
     * Appends, in order, a divider, the home logo, a divider and the guest logo. Reads teamInfo,
     * so it must follow the null check in onBindViewHolder.
     */
    private void addTeamLogos() {
        for (int i = 0; i < 2; i++) {
            View divider = new View(mContext);
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(1)));
            divider.setBackgroundResource(R.color.common_f0);
            mTeamName.addView(divider);
            if (i == 0) {
                String teamId = "team_id=";
                String homeTeamId = "";
                if (!TextUtils.isEmpty(teamId) && !TextUtils.isEmpty(teamInfo.home.homeId)) {
                    // The target is built only when the home id is non-empty; otherwise an empty
                    // string goes to showLogo.
                    homeTeamId = "exampleapp://page/news/team_fanclub/?team_id=" + teamInfo.home.homeId + "&contenttype=0";
                }
                String url = teamInfo.getHome().teamLogo;
                if (mHomeLogo == null) {
                    mHomeLogo = new TeamNameHolder(mContext, mTeamName);
                }

                mHomeLogo.showLogo(url, homeTeamId);
            } else {
                String teamId = "team_id=";
                String guestTeamId = "";
                if (!TextUtils.isEmpty(teamId) && !TextUtils.isEmpty(teamInfo.guest.guestId)) {
                    // Same as the home branch, using the guest id.
                    guestTeamId = "exampleapp://page/news/team_fanclub/?team_id=" + teamInfo.guest.guestId + "&contenttype=0";
                }
                String url = teamInfo.getGuest().teamLogo;
                if (mGuestLogo == null) {
                    mGuestLogo = new TeamNameHolder(mContext, mTeamName);
                }

                mGuestLogo.showLogo(url, guestTeamId);
            }
        }
    }

    /**
     * Writes the home total, then the guest total, each into its own holder, which is created on
     * first use.
     */
    private void setTotalScores(String home_score, String away_score) {
        for (int i = 0; i < 2; i++) {
            // Dividers are added only while the column does not hold exactly 5 children. This
            // stops repeated calls from stacking dividers once the column has reached that count.
            if (mTotalScore.getChildCount() != 5) {
                View divider = new View(mContext);
                divider.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px(60), ScreenUtils.dp2px(1)));
                divider.setBackgroundResource(R.color.common_f0);
                mTotalScore.addView(divider);
            }
            if (i == 0) {
                if (mHomeTotalScore == null) {
                    mHomeTotalScore = new TeamNameHolder(mContext, mTotalScore);
                }
                mHomeTotalScore.showText(home_score);
            } else {
                if (mGuestTotalScore == null) {
                    mGuestTotalScore = new TeamNameHolder(mContext, mTotalScore);
                }
                mGuestTotalScore.showText(away_score);
            }
        }
    }

    /**
     * Replaces the stored score so later binds also use the new data. Any null along the entity
     * path, or a call before the first bind, throws inside the try. The error is printed and the
     * display stays as it was.
     */
    public void notifyRefresh() {
        try {
            mRealSpecificScore = mLiveDetailViewModel.getLiveDetailEntity().matchData.matchEventData.data.basketball.realSpecificScore;
            applyScore(mRealSpecificScore);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
