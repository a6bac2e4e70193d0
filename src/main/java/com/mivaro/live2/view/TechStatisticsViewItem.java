/*
 * A RecyclerView item that shows a match's technical statistics: team names and logos from the
 * activity-scoped LiveDetailViewModel, and one ShooterRankItemView row per statistics entry inside
 * the holder's container. onBindViewHolder stores the bound holder and the view model in fields,
 * and notifyRefresh reuses both to refill the rows later, so a refresh does nothing until the item
 * has been bound once. fillStatisticItems reuses existing rows by position, appends missing ones
 * and trims extras. For non-basketball items, logo clicks open a team page and report a click
 * event through openTeamFanclub, and the more-data button forwards to the listener given to
 * setOnMoreDataClick.
 */
package com.mivaro.live2.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.Logger;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechStatisticsViewItem extends BaseItem {

    private static final String EMPTY_TEXT = "";
    private static final String TAG = TechStatisticsViewItem.class.getSimpleName();
    private static final int SPAN_COUNT = 2;
    /**
     * Fixed at construction; the no-argument constructor leaves it false. When true, bind sets no
     * logo click listeners.
     */
    private boolean isBasketball = false;
    /**
     * Last holder passed to onBindViewHolder; notifyRefresh reads its context and container.
     */
    private TechStatisticsViewHolder viewHolder;
    /**
     * Set on bind; notifyRefresh checks it for null to tell whether bind has happened.
     */
    private LiveDetailViewModel liveDetailViewModel;
    /**
     * Only the more-data button click reads it, at click time, so it may be set before or after
     * bind.
     */
    private LiveDataView mLiveCateClickListener;

    public TechStatisticsViewItem(boolean isBasketball) {
        this.isBasketball = isBasketball;
    }

    public TechStatisticsViewItem() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_statistics;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new TechStatisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Holders of other types are ignored entirely, leaving both cached fields unchanged.
        if (viewHolder instanceof TechStatisticsViewHolder) {
            this.viewHolder = (TechStatisticsViewHolder) viewHolder;
            // The cast runs before the try block below, so the holder's context must be an
            // AppCompatActivity or bind throws.
            AppCompatActivity context = (AppCompatActivity) this.viewHolder.context;
            if (context != null) {
                // ViewModelProviders returns the one instance kept for this activity, so this item
                // sees the same LiveDetailEntity as other users of that view model.
                liveDetailViewModel = ViewModelProviders.of(context).get(LiveDetailViewModel.class);
            }
            if (isBasketball) {
                this.viewHolder.titleView.setText(EMPTY_TEXT);
                this.viewHolder.moreDataButton.setText(EMPTY_TEXT);
            } else {
                this.viewHolder.titleView.setText(EMPTY_TEXT);
                this.viewHolder.moreDataButton.setText(EMPTY_TEXT);
            }
            // Every step below dereferences a chain of fields. The first null ends binding
            // silently and keeps what was already applied; for example, a null statistics2 leaves
            // names and logos set but no rows refreshed and no logo listeners attached.
            try {
                LiveDetailEntity entity = liveDetailViewModel.getLiveDetailEntity();

                final TeamInfo teamInfo = entity.sectionInfo.teamInfo;

                this.viewHolder.homeName.setText(teamInfo.getHome().teamName);
                this.viewHolder.guestName.setText(teamInfo.getGuest().teamName);

                // The listener is read when the click happens; a null listener makes the click do
                // nothing.
                this.viewHolder.moreDataButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    if (mLiveCateClickListener != null) {
                        mLiveCateClickListener.onHideLoading();
                    }
                    }
                });
                com.bumptech.glide.Glide.with(this.viewHolder.context).load(teamInfo.getHome().teamLogo).into(this.viewHolder.homeLogo);
                com.bumptech.glide.Glide.with(this.viewHolder.context).load(teamInfo.getGuest().teamLogo).into(this.viewHolder.guestLogo);
                // Reads the entity from the view model again rather than using the local variable;
                // both refer to what the view model holds at this moment.
                fillStatisticItems(liveDetailViewModel.getLiveDetailEntity().matchData.matchEventData.data.statistics2.items, this.viewHolder.context, this.viewHolder.container);

                // Captured as final so the click listeners below report the entity held at bind
                // time, not one loaded later.
                final LiveDetailEntity entity2 = liveDetailViewModel.getLiveDetailEntity();

                if (!isBasketball) {
                    this.viewHolder.homeLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requires both a home object and a non-empty id; otherwise the click
                            // does nothing.
                            if (teamInfo.home != null && !TextUtils.isEmpty(teamInfo.home.homeId)) {
                                PushJumpHelper.openWebViewIfValid("pptvsports://page/news/team_fanclub/?team_id=" + teamInfo.home.homeId + "&contenttype=0", context, "innerlink", false);
                                // Opens the in-app team page with the id in its query, then
                                // reports the click.
                                openTeamFanclub(teamInfo.home.homeId, entity2, context);
                            }
                        }
                    });
                    this.viewHolder.guestLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (teamInfo.guest != null && !TextUtils.isEmpty(teamInfo.guest.guestId)) {
                                PushJumpHelper.openWebViewIfValid("pptvsports://page/news/team_fanclub/?team_id=" + teamInfo.guest.guestId + "&contenttype=0", context, "innerlink", false);
                                openTeamFanclub(teamInfo.guest.guestId, entity2, context);
                            }
                        }
                    });
                }
            } catch (Throwable e) {
            }
        }
    }
    /**
     * 统计球队图标的点击
     */
    private void openTeamFanclub(String teamId, LiveDetailEntity entity, FragmentActivity context) {
        // The catch prints any failure, so a broken entity cannot crash a click. The match id
        // falls back to an empty string when sectionInfo or its id is missing.
        try {
            String matchId = entity.sectionInfo != null && !TextUtils.isEmpty(entity.sectionInfo.sdspMatchId) ? entity.sectionInfo.sdspMatchId : "";
            String liveStatus = LiveDetailUtils.getLiveStatusWithSection(entity);
            Map<String, String> map = new HashMap<>();
            map.put("matchID", matchId);
            map.put("teamID", teamId);

            // Turns the two-entry map into a single string that is sent as the event parameter
            // together with the live status.
            String param = LiveDetailUtils.mapToString(map);
            StatisticTracker.trackClickVideo("", liveStatus, param, context);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views once per inflated layout so each bind only sets data.
     */
    private static class TechStatisticsViewHolder extends RecyclerView.ViewHolder {

        Context context;
        ImageView homeLogo,guestLogo;
        TextView homeName,guestName,titleView;
        TextView moreDataButton;
        LinearLayout container;

        TechStatisticsViewHolder(View itemView) {
            super(itemView);
            // Kept from the item view; bind casts it to an activity for the view model and click
            // handlers.
            this.context = itemView.getContext();
            homeLogo = itemView.findViewById(R.id.mainTeamIcon);
            homeName = itemView.findViewById(R.id.mainTeamName);
            guestLogo = itemView.findViewById(R.id.guestTeamIcon);
            guestName = itemView.findViewById(R.id.guestTeamName);
            moreDataButton = itemView.findViewById(R.id.moreDataTech);
            container = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(R.id.item_title);
        }
    }


    /**
     * A null or empty list returns at once and leaves any earlier rows in place. Otherwise the row
     * at each position is reused when it is a ShooterRankItemView; if not, a new row is appended
     * at the end of the container rather than inserted at that position.
     */
    private void fillStatisticItems(List<MatchActionEntity.TechnicalStatisticEntity2.ItemsBean> list, Context context, LinearLayout container) {
        if (!CollectionUtils.isCollectionEmpty(list)) {
            int index = 0;
            ShooterRankItemView rankItemView;
            for (MatchActionEntity.TechnicalStatisticEntity2.ItemsBean entity : list) {
                if (container.getChildAt(index) != null && container.getChildAt(index) instanceof ShooterRankItemView) {
                    rankItemView = (ShooterRankItemView) container.getChildAt(index);
                } else {
                    rankItemView = new ShooterRankItemView(context);
                    container.addView(rankItemView);
                }
                rankItemView.setData(entity);
                index++;
            }
            // Drops surplus rows from the end; for example, 5 existing rows and a list of 3 reuse
            // rows 0 to 2 and remove rows 4 and 3.
            while (container.getChildCount() > list.size()) {
                container.removeViewAt(container.getChildCount() - 1);
            }
        }
    }

    public void setOnMoreDataClick(LiveDataView mLiveCateClickListener) {
        this.mLiveCateClickListener = mLiveCateClickListener;
    }

    /**
     * Refills only the rows from the current view model data; names, logos and listeners stay as
     * set by the last bind. Failures are printed, not thrown.
     */
    public void notifyRefresh() {
        Logger.d("doubin", "statistics refresh");
        try {
            if(liveDetailViewModel != null) {
                fillStatisticItems(liveDetailViewModel.getLiveDetailEntity().matchData.matchEventData.data.statistics2.items, viewHolder.context, viewHolder.container);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



}
