/*
 * Shows a player-statistics comparison block: a header with home and guest team names and logos,
 * then one row view per PlayerInfoComparsion in a LinearLayout. onBindViewHolder sets the title
 * and the "more" button from isBefore, reads team info from the activity-scoped
 * LiveDetailViewModel, then calls refreshData. refreshData reuses existing row views, adds missing
 * ones, trims extra ones and hides the divider on the last row. notifyRefresh later pulls the
 * basketball realPlayerBestData list from the same view model and refreshes through the cached
 * holder.
 */
package com.mivaro.live2.detail.items;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.PlayerInfoComparsion;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.util.List;

/**
 * <p>全文概述：
 *     球员数据统计
 * </p>
 */
public class LivePlayerStatisticsItem extends BaseItem {

    private Context context;
    private List<PlayerInfoComparsion> playerInfoComparsions;
    private PlayerStatisticsViewHolder viewHolder;
    private LiveDetailViewModel liveDetailViewModel;

    /**
     * Set at construction: when true the "more" button is visible, otherwise it is hidden.
     */
    private boolean isBefore;

    //更多数据的展示
    private LiveDataView liveCateClickListener;

    public LivePlayerStatisticsItem(List<PlayerInfoComparsion> playerInfoComparsions, boolean isBefore, Context context) {
        this.playerInfoComparsions = playerInfoComparsions;
        this.isBefore = isBefore;
        this.context = context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.live_player_statistics_layout;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new PlayerStatisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayerStatisticsViewHolder || viewHolder == null) {
            // Cached so that refreshData and notifyRefresh can rebuild rows after the bind.
            viewHolder = (PlayerStatisticsViewHolder) holder;
            if (isBefore) {
                viewHolder.itemTitle.setText("");
                viewHolder.moreClickButton.setVisibility(View.VISIBLE);
            }else {
                viewHolder.itemTitle.setText("");
                viewHolder.moreClickButton.setVisibility(View.GONE);
            }
            viewHolder.moreClickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until setOnMoreDataClick supplies a listener; when one is
                    // set, the click calls its onHideLoading.
                    if (liveCateClickListener!= null){
                        liveCateClickListener.onHideLoading();
                    }
                }
            });

            // Requires the constructor's context to be a FragmentActivity; the view model is kept
            // for notifyRefresh.
            liveDetailViewModel = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
            if (liveDetailViewModel != null) {
                if (liveDetailViewModel.getLiveDetailEntity() != null) {
                    if (liveDetailViewModel.getLiveDetailEntity().sectionInfo != null) {
                        TeamInfo teamInfo = liveDetailViewModel.getLiveDetailEntity().sectionInfo.teamInfo;
                        if (teamInfo != null) {
                            // Both teams must be present, otherwise the header keeps whatever
                            // names and logos it already had.
                            if (teamInfo.home != null && teamInfo.guest != null) {
                                viewHolder.mainTeamName.setText(teamInfo.home.teamName);
                                viewHolder.guestTeamName.setText(teamInfo.guest.teamName);
                                // Logos load only while ActivityUtils reports the context alive;
                                // the default team icon shows until each image arrives.
                                if (ActivityUtils.isContextAlive(context)) {
                                    Glide.with(context)
                                            .load(teamInfo.home.teamLogo)
                                            .asBitmap()
                                            .placeholder(R.drawable.default_icon_team)
                                            .into(viewHolder.leftTeamIcon);
                                    Glide.with(context)
                                            .load(teamInfo.guest.teamLogo)
                                            .asBitmap()
                                            .placeholder(R.drawable.default_icon_team)
                                            .into(viewHolder.rightTeamIcon);
                                }
                            }
                        }

                    }
                }
            }


            refreshData(playerInfoComparsions);
        }
    }

    public void refreshData(List<PlayerInfoComparsion> playerInfoComparsions){
        // Does nothing before the first bind or when CollectionUtils reports the list empty, so an
        // empty list leaves the old rows in place.
        if (viewHolder == null || CollectionUtils.isCollectionEmpty(playerInfoComparsions)){
            return;
        }
        this.playerInfoComparsions = playerInfoComparsions;
        // Rows start at child index 2, so the first two children of rootLayout are never reused or
        // removed here.
        int index = 2;
        for (PlayerInfoComparsion entity : playerInfoComparsions) {
            PlayerDataAnalysisItem playerDataAnalysisItem;
           // Reuses the child at this index when it is already a row view; otherwise a new row is
           // created and later appended at the end.
           if (viewHolder.rootLayout.getChildAt(index) != null && viewHolder.rootLayout.getChildAt(index) instanceof PlayerDataAnalysisItem){
               playerDataAnalysisItem = (PlayerDataAnalysisItem) viewHolder.rootLayout.getChildAt(index);
           }else {
               playerDataAnalysisItem = new PlayerDataAnalysisItem(context);
           }
           index ++;
           playerDataAnalysisItem.setData(entity);
           playerDataAnalysisItem.setDividerVisible(true);
           // Only newly created rows have no parent, so reused rows are not added twice.
           if(playerDataAnalysisItem.getParent() == null){
               viewHolder.rootLayout.addView(playerDataAnalysisItem);
           }

        }

        // Trims trailing children until the rows after the first two children match the list size.
        // For example, 5 rows and a new list of 3 remove the last two, leaving 2 + 3 children.
        int size = viewHolder.rootLayout.getChildCount() - 2;
        while (size > playerInfoComparsions.size()){
            viewHolder.rootLayout.removeViewAt(viewHolder.rootLayout.getChildCount() - 1);
            size = viewHolder.rootLayout.getChildCount() - 2;
        }

        // Every row got a divider in the loop; only the final child, if it is a row, loses it.
        if (viewHolder.rootLayout.getChildAt(viewHolder.rootLayout.getChildCount() - 1) instanceof PlayerDataAnalysisItem) {
            PlayerDataAnalysisItem d = (PlayerDataAnalysisItem) viewHolder.rootLayout.getChildAt(viewHolder.rootLayout.getChildCount() - 1);
            d.setDividerVisible(false);
        }
    }

    public void setOnMoreDataClick(LiveDataView liveCateClickListener) {
        this.liveCateClickListener = liveCateClickListener;
    }

    /**
     * A failure anywhere along the chain, such as missing matchData or basketball data, is caught
     * and printed, and the rows stay unchanged.
     */
    public void notifyRefresh(){
        try {
            if (liveDetailViewModel != null){
                List<PlayerInfoComparsion> temp = liveDetailViewModel.getLiveDetailEntity().matchData.matchEventData.data.basketball.realPlayerBestData;
                refreshData(temp);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Holds the container whose first two children come before the stat rows, plus the title, the
     * "more" button and both teams' logos and names.
     */
    public class PlayerStatisticsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView moreClickButton;
        public TextView itemTitle;

        public CircleImageView leftTeamIcon;
        public CircleImageView rightTeamIcon;
        public TextView mainTeamName;
        public TextView guestTeamName;

        public PlayerStatisticsViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout)itemView.findViewById(R.id.player_statistics_root);
            moreClickButton = (TextView) itemView.findViewById(R.id.more_click_bt);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);

            leftTeamIcon = (CircleImageView)itemView.findViewById(R.id.left_team_icon);
            rightTeamIcon = (CircleImageView)itemView.findViewById(R.id.right_team_icon);
            mainTeamName = (TextView) itemView.findViewById(R.id.main_team_name);
            guestTeamName = (TextView) itemView.findViewById(R.id.guest_team_icon);
        }
    }

}
