/*
 * Binds one goal row with a home side and a guest side, each showing the scorer's name, the minute
 * and an icon for the kind of goal. The model must be a StatisticsItemGoalModle. Its nested goal
 * record drives the two sides independently, so a row can carry a home goal, a guest goal or both.
 * A null goal record leaves every view as it was.
 */
package com.mivaro.statistics.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.modle.StatisticsItemGoal;
import com.mivaro.statistics.modle.StatisticsItemGoalModle;

/**
 * 数据统计条目-进球
 */
public class StatisticsItemGoalViewHolder extends StatisticsBaseViewHolder{

    private TextView mTvHomeGoalName;
    private TextView mTvHomeGoalTime;
    private ImageView mIvHomeGoalIcon;

    private TextView mTvGuestGoalName ;
    private TextView mTvGuestGoalTime;
    private ImageView mIvGuestGoalIcon;

    public StatisticsItemGoalViewHolder(View itemView) {
        super(itemView);
        mTvHomeGoalName = (TextView)itemView.findViewById(R.id.tv_home_goal_name);
        mTvHomeGoalTime = (TextView)itemView.findViewById(R.id.tv_home_goal_time);
        mIvHomeGoalIcon = (ImageView)itemView.findViewById(R.id.tv_home_goal_icon);

        mTvGuestGoalName = (TextView)itemView.findViewById(R.id.tv_guest_goal_name);
        mTvGuestGoalTime = (TextView)itemView.findViewById(R.id.tv_guest_goal_time);
        mIvGuestGoalIcon = (ImageView)itemView.findViewById(R.id.tv_guest_goal_icon);
    }

    @Override
    public void bind(StatisticsItemBaseModle modle) {
        super.bind(modle);

        if(mStatisticsItemBaseModle != null){
            // Only the null check guards this line, so the cast throws for any other model type.
            StatisticsItemGoal statisticsItemGoal = ((StatisticsItemGoalModle)mStatisticsItemBaseModle).mStatisticsItemGoal;
            if(statisticsItemGoal != null){
                // Each side is filled only when its name is non-empty. An empty name clears that
                // side's text and icon.
                if(!TextUtils.isEmpty(statisticsItemGoal.homeName)){
                    mTvHomeGoalName.setText(statisticsItemGoal.homeName);
                    // The minute gets an apostrophe appended, so a homeTime of 67 shows as 67'.
                    mTvHomeGoalTime.setText(statisticsItemGoal.homeTime + "'");

                    // Any code other than 0, 1 or 2 leaves the icon background from the previous
                    // bind in place.
                    if(statisticsItemGoal.homeEvent ==0){ //普通进球
                        mIvHomeGoalIcon.setBackgroundResource(R.drawable.icon_normal_goal);
                    }else if(statisticsItemGoal.homeEvent ==1){ //点球进球
                        mIvHomeGoalIcon.setBackgroundResource(R.drawable.icon_penalty_goal);
                    }else if(statisticsItemGoal.homeEvent ==2){ //乌龙球
                        mIvHomeGoalIcon.setBackgroundResource(R.drawable.icon_own_goal);
                    }
                }else{
                    mTvHomeGoalName.setText("");
                    mTvHomeGoalTime.setText("");
                    // A resource id of 0 removes the background, so the icon disappears along with
                    // the cleared texts.
                    mIvHomeGoalIcon.setBackgroundResource(0);
                }

                if(!TextUtils.isEmpty(statisticsItemGoal.guestName)){
                    mTvGuestGoalName.setText(statisticsItemGoal.guestName);
                    // Uses the same formatting as the home side: a guestTime of 12 becomes 12'.
                    mTvGuestGoalTime.setText(statisticsItemGoal.guestTime + "'");

                    // Uses the same code-to-icon mapping as the home side; other codes likewise
                    // leave the earlier background.
                    if(statisticsItemGoal.guestEvent ==0){ //普通进球
                        mIvGuestGoalIcon.setBackgroundResource(R.drawable.icon_normal_goal);
                    }else if(statisticsItemGoal.guestEvent ==1){ //点球进球
                        mIvGuestGoalIcon.setBackgroundResource(R.drawable.icon_penalty_goal);
                    }else if(statisticsItemGoal.guestEvent ==2){ //乌龙球
                        mIvGuestGoalIcon.setBackgroundResource(R.drawable.icon_own_goal);
                    }
                }else{
                    mTvGuestGoalName.setText("");
                    mTvGuestGoalTime.setText("");
                    mIvGuestGoalIcon.setBackgroundResource(0);
                }
            }
        }
    }
}
