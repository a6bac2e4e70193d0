/*
 * Binds the attack-tactic row: a field image drawn from the model's points, plus six home and
 * guest counts for goals, dangerous attacks and shots. Unlike the other holders, it checks the
 * model's class itself. A model of any other type gets only the title set by the base bind, and
 * the rest of the row stays as it was. showWithCrap switches the field and detail backgrounds
 * between two drawable sets.
 */
package com.mivaro.statistics.adapter.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.statistics.modle.StatisticsItemAttackTacticAnalysisModle;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.util.FieldImageUtil;

/**
 * 数据统计
 * 描述：进攻战术分析的item viewHolder
 */
public class StatisticsItemAttackTacticAnalysisViewHolder extends StatisticsBaseViewHolder{

    private ImageView mIvField;
    private TextView mTvHomeGoalCount;
    private TextView mTvGuestGoalCount;
    private TextView mTvHomeDangerShootCount;
    private TextView mTvGuestDangerShootCount;
    private TextView mTvHomeShootCount;
    private TextView mTvGuestShootCount;
    private LinearLayout mLayoutAttackDetail;

    public StatisticsItemAttackTacticAnalysisViewHolder(Context context, View itemView) {
        super(itemView);

        // One typeface from FontManager is applied to all six count views; the context is used
        // only here and is not kept.
        Typeface tf = FontManager.getInstance().getTypeface(context);
        mIvField = (ImageView)itemView.findViewById(R.id.iv_field);
        mTvHomeGoalCount = (TextView)itemView.findViewById(R.id.tv_home_goal_count);
        mTvGuestGoalCount = (TextView)itemView.findViewById(R.id.tv_guest_goal_count);
        mTvHomeDangerShootCount = (TextView)itemView.findViewById(R.id.tv_home_danger_shoot_count);
        mTvGuestDangerShootCount = (TextView)itemView.findViewById(R.id.tv_guest_danger_shoot_count);
        mTvHomeShootCount = (TextView)itemView.findViewById(R.id.tv_home_shoot_count);
        mTvGuestShootCount = (TextView)itemView.findViewById(R.id.tv_guest_shoot_count);
        mLayoutAttackDetail = (LinearLayout) itemView.findViewById(R.id.ll_attack_detail);

        mTvHomeGoalCount.setTypeface(tf);
        mTvGuestGoalCount.setTypeface(tf);
        mTvHomeDangerShootCount.setTypeface(tf);
        mTvGuestDangerShootCount.setTypeface(tf);
        mTvHomeShootCount.setTypeface(tf);
        mTvGuestShootCount.setTypeface(tf);
    }


    @Override
    public void bind(StatisticsItemBaseModle modle) {
        super.bind(modle);

        // A null model or a model of another type skips the whole block instead of throwing on the
        // casts below.
        if(modle != null && StatisticsItemAttackTacticAnalysisModle.class.isInstance(modle)){
            if (modle.showWithCrap) {
                mIvField.setBackgroundResource(R.drawable.field_cap);
                mLayoutAttackDetail.setBackgroundResource(R.drawable.attack_detail_layout_bg_cap);
            } else {
                mIvField.setBackgroundResource(R.drawable.field);
                mLayoutAttackDetail.setBackgroundResource(R.drawable.attack_detail_layout_bg_normal);
            }
            // A new bitmap is built from the points on every bind, so the field picture matches
            // the current model rather than a recycled row's.
            mIvField.setImageBitmap(FieldImageUtil.createAttackTacticAnalysisPic(((StatisticsItemAttackTacticAnalysisModle)modle).points));

            // The sums are set as the model gives them, in home-then-guest pairs for goals,
            // dangerous attacks and shots.
            mTvHomeGoalCount.setText(((StatisticsItemAttackTacticAnalysisModle)modle).homeGoalSum);
            mTvGuestGoalCount.setText(((StatisticsItemAttackTacticAnalysisModle)modle).guestGoalSum);
            mTvHomeDangerShootCount.setText(((StatisticsItemAttackTacticAnalysisModle)modle).homeDangerAttackSum);
            mTvGuestDangerShootCount.setText(((StatisticsItemAttackTacticAnalysisModle)modle).guestDangerAttackSum);
            mTvHomeShootCount.setText(((StatisticsItemAttackTacticAnalysisModle)modle).homeShotSum);
            mTvGuestShootCount.setText(((StatisticsItemAttackTacticAnalysisModle)modle).guestShotSum);
        }

    }
}
