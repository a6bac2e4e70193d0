/*
 * Fills the statistics table header with the home and guest team names, read at bind time from the
 * LiveDetailViewModel owned by the hosting FragmentActivity. The constructor caches the two name
 * views. Bind changes a name only when every link from the view model down to that team is
 * non-null, so missing data leaves the previous names in place.
 */
package com.mivaro.statistics.adapter.holder;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;

/**
 * <p> 数据统计头 </p>
 */
public class StatisticListTitleViewHolder extends StatisticsBaseViewHolder {
    /**
     * Must be a FragmentActivity for bind to find the view model; any other context makes bind a
     * no-op.
     */
    private Context mContext;
    private TextView mTvHomeTeamName;
    private TextView mTvGuestTeamName;

    public StatisticListTitleViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.mTvHomeTeamName = (TextView) itemView.findViewById(R.id.tv_home_team_name);
        this.mTvGuestTeamName = (TextView) itemView.findViewById(R.id.tv_guest_team_name);
    }

    @Override
    public void bind(StatisticsItemBaseModle baseModle) {
        super.bind(baseModle);
        if (FragmentActivity.class.isInstance(mContext)) {
            // Activity-scoped, so this is the same view model instance that other parts of the
            // screen fill.
            LiveDetailViewModel viewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
            if (viewModel != null && viewModel.getLiveDetailEntity() != null && viewModel.getLiveDetailEntity().sectionInfo != null) {
                if (viewModel.getLiveDetailEntity().sectionInfo.teamInfo != null) {
                    TeamInfo teamInfo = viewModel.getLiveDetailEntity().sectionInfo.teamInfo;
                    if (teamInfo != null) {
                        if (teamInfo.home != null) {
                            mTvHomeTeamName.setText(teamInfo.home.getTeamName());
                        }
                        if (teamInfo.guest != null) {
                            mTvGuestTeamName.setText(teamInfo.guest.getTeamName());
                        }
                    }
                }
            }
        }
    }
}
