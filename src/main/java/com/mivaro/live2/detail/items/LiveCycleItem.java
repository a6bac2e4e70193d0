/*
 * Shows the team fan-club entries for the home and guest teams of a live section. Each bind reads
 * the current live detail from the activity's LiveDetailViewModel. A missing detail or section
 * stops the bind, and a section without team info hides the whole row. A team is shown only when
 * its clubFlag is "1": its logo is loaded with Glide, its name is set, and a tap records a click
 * statistic and opens that team's fan-club page through PushJumpHelper. When the home team is not
 * shown, the guest entry is moved to the start of the row with a fixed size.
 */
package com.mivaro.live2.detail.items;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

/**
 * 球队圈子入口
 */

public class LiveCycleItem extends BaseItem {

    private LiveDetailViewModel liveDetailViewModel;
    /**
     * These values are recomputed on every bind and read later by the click listeners, so a tap
     * reports the status as of the most recent bind.
     */
    private String mLiveStatusDes = "";
    private String mLiveIds = "";

    @Override
    public int getLayoutId() {
        return R.layout.live_head_circle_view;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new CycleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CycleViewHolder) {
            final CycleViewHolder cycleViewHolder = (CycleViewHolder) holder;
            // The holder's context is assumed to be an AppCompatActivity; the cast fails for any
            // other context.
            final FragmentActivity activity = (AppCompatActivity) cycleViewHolder.context;
            if (activity != null) {
                liveDetailViewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
                // When no detail or section has loaded yet, the bind stops early and every view
                // keeps its previous state.
                if (liveDetailViewModel.getLiveDetailEntity() == null
                        || liveDetailViewModel.getLiveDetailEntity().sectionInfo == null) {
                    return;
                }
                mLiveStatusDes = LiveDetailUtils.getLiveStatusDesc(liveDetailViewModel.getLiveDetailEntity());
                mLiveIds = LiveDetailUtils.getSectionKey(liveDetailViewModel.getLiveDetailEntity());
                final SectionInfoBean sectionInfo = liveDetailViewModel.getLiveDetailEntity().sectionInfo;
                // Team info decides whether the whole row appears; without it the row is hidden in
                // the else branch below.
                if (sectionInfo.teamInfo != null) {
                    cycleViewHolder.cycleRootLayout.setVisibility(View.VISIBLE);

                    // For each side, a clubFlag other than exactly "1" is treated the same as a
                    // missing team.
                    final TeamInfo teamInfo = sectionInfo.teamInfo;
                    //球队显示逻辑判断
                    if (teamInfo.home != null && !TextUtils.isEmpty(teamInfo.home.clubFlag) && "1".equals(teamInfo.home.clubFlag)) {
                        // The logo is loaded only while the activity is alive, so Glide never
                        // starts a request for a finishing activity.
                        if (ActivityUtils.isActivityAlive(activity)) {
                            Glide.with(activity).load(sectionInfo.teamInfo.home.teamLogo).asBitmap()
                                    .dontAnimate()
                                    .error(R.drawable.placeholder_grey)
                                    .into(cycleViewHolder.homeLogoView);
                        }
                        cycleViewHolder.homeNameView.setText(sectionInfo.teamInfo.home.teamName);

                        cycleViewHolder.homeCircleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is recorded and the page opened only when the home id
                                // is non-empty; otherwise the tap does nothing.
                                if (!TextUtils.isEmpty(teamInfo.home.homeId)) {
                                    //点击统计
                                    StatisticTracker.trackClickVideo("", mLiveStatusDes, mLiveIds, activity);
                                    PushJumpHelper.openWebViewIfValid("pptvsports://page/news/team_fanclub/?team_id=" +
                                            sectionInfo.teamInfo.home.homeId + "&contenttype=1", activity, "innerlink", false);
                                }
                            }
                        });
                    } else {
                        // When the home entry is hidden, the guest entry gets fixed layout params:
                        // 170 by 32 dp, vertically centered and 12 dp from the left.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                DensityUtils.dip2px(170f), DensityUtils.dip2px(32f));
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.setMargins(DensityUtils.dip2px(12f), 0, 0, 0);

                        cycleViewHolder.customCircleLayout.setLayoutParams(params);
                        cycleViewHolder.homeCircleLayout.setVisibility(View.GONE);
                    }

                    //球队显示逻辑判断
                    if (teamInfo.guest != null && !TextUtils.isEmpty(teamInfo.guest.clubFlag) && "1".equals(teamInfo.guest.clubFlag)) {
                        if (ActivityUtils.isActivityAlive(activity)) {
                            Glide.with(activity).load(sectionInfo.teamInfo.guest.teamLogo).asBitmap()
                                    .dontAnimate()
                                    .error(R.drawable.placeholder_grey)
                                    .into(cycleViewHolder.customLogoView);
                        }
                        // The guest side mirrors the home side: its logo, name and click handler
                        // are set only when its clubFlag is "1".
                        cycleViewHolder.customNameView.setText(sectionInfo.teamInfo.guest.teamName);

                        cycleViewHolder.customCircleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The guest id is read from the section's team info, and an empty
                                // id turns the tap into a no-op.
                                if (!TextUtils.isEmpty(sectionInfo.teamInfo.guest.guestId)) {
                                    //点击统计
                                    StatisticTracker.trackClickVideo("", mLiveStatusDes, mLiveIds, activity);
                                    PushJumpHelper.openWebViewIfValid("pptvsports://page/news/team_fanclub/?team_id=" +
                                            sectionInfo.teamInfo.guest.guestId + "&contenttype=1", activity, "innerlink", false);
                                }
                            }
                        });
                    } else {
                        // When the home team is also hidden, both entries are gone while the row
                        // itself stays visible.
                        cycleViewHolder.customCircleLayout.setVisibility(View.GONE);
                    }

                } else {
                    cycleViewHolder.cycleRootLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private static class CycleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cycleRootLayout;
        RelativeLayout homeCircleLayout; //主队
        RelativeLayout customCircleLayout; //客队
        ImageView homeLogoView;
        TextView homeNameView;
        ImageView customLogoView;
        TextView customNameView;

        Context context;

        CycleViewHolder(View itemView) {
            super(itemView);
            // The item's context is cached so that onBindViewHolder can resolve the activity and
            // its view model.
            context = itemView.getContext();
            cycleRootLayout = itemView.findViewById(R.id.ll_circle_root);
            homeCircleLayout = itemView.findViewById(R.id.ll_home_circle);
            customCircleLayout = itemView.findViewById(R.id.ll_custom_circle);
            homeLogoView = itemView.findViewById(R.id.iv_home_logo);
            customLogoView = itemView.findViewById(R.id.iv_custom_logo);
            homeNameView = itemView.findViewById(R.id.tv_home_name);
            customNameView = itemView.findViewById(R.id.tv_custom_name);
        }
    }

}
