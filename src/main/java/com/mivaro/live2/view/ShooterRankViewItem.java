/*
 * Binds one list item that compares a highlighted player from each team in a match: team names and
 * logos, player names and photos, and a column of stat rows pairing home and guest values.
 * onBindViewHolder reads everything from the LiveDetailViewModel held by the hosting activity. It
 * turns the two player stat lists into TechnicalStatisticEntity rows, and addStatisticViews
 * renders them as ShooterRankItemView children. Taps on team logos and player photos open an
 * in-app page through PushJumpHelper and report an event through trackTeamClick or
 * trackPlayerClick. The "more data" tap goes to whatever LiveDataView setOnMoreDataClick last
 * stored.
 */
package com.mivaro.live2.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live.entity.TechnicalStatisticEntity;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult.LiveMatchOverviewEntity.MatchDataBean.StatBean.SeasonPlayerStatBean;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShooterRankViewItem extends BaseItem {
    private static final String dataText = "数据";
    /**
     * Looked up again on every bind from the holder's activity, so it always points at that
     * activity's single shared view model.
     */
    private LiveDetailViewModel liveDetailViewModel;
    /**
     * May stay null; the click handler checks it at tap time, so taps before setOnMoreDataClick do
     * nothing.
     */
    private LiveDataView mLiveCateClickListener;


    @Override
    public int getLayoutId() {
        return R.layout.item_shooter_rank;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new ShooterRankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShooterRankViewHolder) {
            final ShooterRankViewHolder viewHolder = (ShooterRankViewHolder) holder;
            // The holder's context must be an AppCompatActivity; this cast sits outside the try
            // block, so any other context throws out of onBindViewHolder.
            final FragmentActivity activity = (AppCompatActivity) viewHolder.context;
            if (activity != null) {
                // ViewModelProviders scopes the model to the activity, so this item reads the same
                // data the rest of the live detail screen has loaded.
                liveDetailViewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
            }
            // Any null link in the chains below ends binding at that point and the error is
            // printed. Views already set keep their values, and listeners further down are not attached.
            try {
                // Home and guest player stats both hang off this one season bean; if the overview
                // has not arrived yet, the chain throws and the catch below ends the bind.
                SeasonPlayerStatBean seasonPlayerStat = liveDetailViewModel.getLiveMatchOverviewEntity().getValue().matchData.stat.seasonPlayerStat;
                final TeamInfo teamInfo = liveDetailViewModel.getLiveDetailEntity().sectionInfo.teamInfo;
                final SeasonPlayerStatBean.HomeBean home = seasonPlayerStat.home;
                final SeasonPlayerStatBean.GuestBean guest = seasonPlayerStat.guest;
                viewHolder.mainTeamName.setText(teamInfo.getHome().teamName);

                // Glide loads start only while the activity is alive. The home player name is also
                // set only here, while the guest player name below is set either way.
                if (ActivityUtils.isActivityAlive(activity)) {
                    Glide.with(viewHolder.context).load(teamInfo.getHome().teamLogo).into(viewHolder.mainTeamIcon);
                    viewHolder.mainTeamPlayerName.setText(home.playerName);
                    // Player photos are requested as bitmaps for the circular image views.
                    Glide.with(viewHolder.context).load(home.playerIcon).asBitmap().into(viewHolder.mainTeamPlayerIcon);
                    Glide.with(viewHolder.context).load(teamInfo.getGuest().teamLogo).into(viewHolder.guestTeamIcon);
                    Glide.with(viewHolder.context).load(guest.playerIcon).asBitmap().into(viewHolder.guestTeamPlayerIcon);
                }
                viewHolder.guestTeamPlayerName.setText(guest.playerName);
                viewHolder.guestTeamName.setText(teamInfo.getGuest().getTeamName());
                // The listener field is read when the tap happens, not at bind time, so a
                // LiveDataView set after binding still receives it.
                viewHolder.moreDataButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLiveCateClickListener != null)
                            mLiveCateClickListener.onMoreDataClick();
                    }
                });
                // Pair home and guest statistics by index
                List<TechnicalStatisticEntity> dataList = new ArrayList<>();
                // Rows follow the order of the home list, limited to the length of the shorter of
                // the two lists so every row has both a home and a guest entry.
                int size = Math.min(home.list.size(), guest.list.size());
                // Example: home has 5 items and guest has 3, so size is 3 and home items 3 and 4
                // are dropped. Row i pairs the i-th entries, so both lists must list stats in the
                // same order.
                for (int i = 0; i < size; i++) {
                    TechnicalStatisticEntity entity = new TechnicalStatisticEntity();
                    entity.guest = String.valueOf(guest.list.get(i).itemValue);
                    entity.home = String.valueOf(home.list.get(i).itemValue);
                    // The row label comes only from the home entry; the guest entry's name is
                    // ignored.
                    entity.name = home.list.get(i).itemName;
                    entity.showHomeItemValue = home.list.get(i).showItemValue;
                    entity.showGuestItemValue = guest.list.get(i).showItemValue;
                    dataList.add(entity);
                }
                viewHolder.title.setText(seasonPlayerStat.name);
                // Runs after the title is set; it clears the container first, so a recycled holder
                // does not pile up rows from an earlier bind.
                addStatisticViews(dataList, viewHolder.container, viewHolder.context);
                // Captured once per bind; the click handlers below report against this snapshot
                // even if the model later holds a newer entity.
                final LiveDetailEntity liveDetail = liveDetailViewModel.getLiveDetailEntity();
                viewHolder.mainTeamIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing opens or is tracked when the home team or its id is missing.
                        if (teamInfo.home != null && !TextUtils.isEmpty(teamInfo.home.homeId)) {
                            String href = "pptvsports://page/news/team_fanclub/?team_id=" + teamInfo.home.homeId + "&contenttype=0";
                            PushJumpHelper.openWebViewIfValid(href, activity, "innerlink", false);
                            // Team taps share one event id, and player taps below use another.
                            trackTeamClick(teamInfo.home.homeId, liveDetail,activity,"20000366");
                        }
                    }
                });

                viewHolder.guestTeamIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the home logo, but with the guest team's id.
                        if (teamInfo.guest != null && !TextUtils.isEmpty(teamInfo.guest.guestId)) {
                            String href = "pptvsports://page/news/team_fanclub/?team_id=" + teamInfo.guest.guestId + "&contenttype=0";
                            PushJumpHelper.openWebViewIfValid(href, activity, "innerlink", false);
                            trackTeamClick(teamInfo.guest.guestId,liveDetail,activity,"20000366");
                        }
                    }
                });

                viewHolder.mainTeamPlayerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // home is a final local captured at bind, so this checks the bean seen at
                        // bind time.
                        if (home != null && !TextUtils.isEmpty(home.playerId)) {
                            String href = "pptvsports://page/news/player/?player_id=" + home.playerId + "&contenttype=" + 1 + "";
                            PushJumpHelper.openWebViewIfValid(href, activity, "innerlink", false);
                            trackPlayerClick(home.playerId,liveDetail,activity,"20000367");
                        }
                    }
                });

                viewHolder.guestTeamPlayerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the home photo handler, but for the guest player.
                        if (guest != null && !TextUtils.isEmpty(guest.playerId)) {
                            String href = "pptvsports://page/news/player/?player_id=" + guest.playerId + "&contenttype=" + 1 + "";
                            PushJumpHelper.openWebViewIfValid(href, activity, "innerlink", false);
                            trackPlayerClick(guest.playerId,liveDetail,activity,"20000367");
                        }
                    }
                });
            } catch (Throwable e) {
                // Any failure in the chain above lands here; the item stays partly bound and
                // nothing is rethrown to the adapter.
                e.printStackTrace();
            }
        }
    }

    public void refreshData(List<TechnicalStatisticEntity> data) {
        if (data != null && data.size() > 0) {
        }
    }

    /**
     * Rebuilds the container with one ShooterRankItemView per entity, in list order. An empty list
     * leaves the container empty. Empty values are sent as "0": home "" and guest "12" become 0.0
     * and 12.0 through SafeNumberParser.
     */
    private void addStatisticViews(List<TechnicalStatisticEntity> list, LinearLayout container, Context context) {
        container.removeAllViews();
        for (TechnicalStatisticEntity entity : list) {
            ShooterRankItemView view = new ShooterRankItemView(context);
            // Each row fills the container's width and wraps its own height.
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            String homeData = TextUtils.isEmpty(entity.home) ? "0" : entity.home;
            String guestData = TextUtils.isEmpty(entity.guest) ? "0" : entity.guest;
            view.setData(entity.name, SafeNumberParser.parseDouble(homeData), SafeNumberParser.parseDouble(guestData), entity.showHomeItemValue, entity.showGuestItemValue);
        }
    }

    /**
     * Looks up every child view once per inflated item so binds only set values. context comes
     * from the item view and serves both for Glide and as the activity in onBindViewHolder.
     */
    private static class ShooterRankViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView mainTeamIcon, guestTeamIcon;
        TextView mainTeamName, guestTeamName, mainTeamPlayerName, guestTeamPlayerName, moreDataButton, title;
        LinearLayout container;
        CircleImageView mainTeamPlayerIcon, guestTeamPlayerIcon;

        ShooterRankViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mainTeamIcon = (ImageView) itemView.findViewById(R.id.mainTeamIcon);
            mainTeamName = (TextView) itemView.findViewById(R.id.mainTeamName);
            guestTeamIcon = (ImageView) itemView.findViewById(R.id.guestTeamIcon);
            guestTeamName = (TextView) itemView.findViewById(R.id.guestTeamName);
            mainTeamPlayerIcon = (CircleImageView) itemView.findViewById(R.id.mainTeamPlayerIcon);
            guestTeamPlayerIcon = (CircleImageView) itemView.findViewById(R.id.guestTeamPlayerIcon);
            mainTeamPlayerName = (TextView) itemView.findViewById(R.id.mainTeamPlayerName);
            guestTeamPlayerName = (TextView) itemView.findViewById(R.id.guestTeamPlayerName);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            moreDataButton = (TextView) itemView.findViewById(R.id.shooterRankMoreData);
            title = (TextView) itemView.findViewById(R.id.title);
        }

    }

    /**
     * Stores the target for the "more data" tap; passing null turns the tap off again.
     */
    public void setOnMoreDataClick(LiveDataView liveCateClickListener) {
        this.mLiveCateClickListener = liveCateClickListener;
    }
    /**
     * Sends a player tap event carrying the match id and player id as one serialized map string,
     * with the live status description passed separately. A missing section info or match id sends
     * an empty match id. Any other failure, such as a null liveDetail, is caught and printed, so a
     * tap never crashes on tracking.
     */
    private void trackPlayerClick(String playerID, LiveDetailEntity liveDetail,Context context,String eventId) {
        try {
            String matchId = (liveDetail.sectionInfo == null||TextUtils.isEmpty(liveDetail.sectionInfo.sdspMatchId)) ? "" : liveDetail.sectionInfo.sdspMatchId;
            String liveStatus = LiveDetailUtils.getLiveStatusDesc(liveDetail);

            Map<String, String> map = new HashMap<>();
            map.put("matchID", matchId);
            map.put("playerID", playerID);
            StatisticTracker.trackEvent(eventId, liveStatus, LiveDetailUtils.mapToString(map), context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as trackPlayerClick, but the map carries teamID instead of playerID.
     */
    private void trackTeamClick(String teamID, LiveDetailEntity liveDetail,Context context,String eventId) {
        try {
            String matchId = (liveDetail.sectionInfo == null||TextUtils.isEmpty(liveDetail.sectionInfo.sdspMatchId)) ? "" : liveDetail.sectionInfo.sdspMatchId;
            String liveStatus = LiveDetailUtils.getLiveStatusDesc(liveDetail);
            Map<String, String> map = new HashMap<>();
            map.put("matchID", matchId);
            map.put("teamID", teamID);
            StatisticTracker.trackEvent(eventId, liveStatus, LiveDetailUtils.mapToString(map), context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
