/*
 * Binds one record of the user's past guesses into a CommonAdapter row: question text, chosen
 * option, correct answer, stake, bet time and a state badge. convert only casts the item and
 * forwards it to bindGuess. Text fields are written only when non-empty, except the answer line,
 * which falls back to a dash. The badge and the prize views are driven by orderFlag, and for flag
 * "2" also by grantStatus.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.adapter.CommonAdapter;
import com.mivaro.live.R;
import com.mivaro.live.entity.RealGuessEntity;

import java.util.List;

/**
 * 我的竞猜的adapter
 */
public class RealGuessAdapter extends CommonAdapter<RealGuessEntity>{
    public RealGuessAdapter(Context context, int layoutId, List<RealGuessEntity> datas) {
        super(context, layoutId, datas);
    }

    /**
     * The item arrives as Object and is cast, so anything other than a RealGuessEntity throws
     * ClassCastException here.
     */
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Object o, int position) {
        bindGuess(holder, (RealGuessEntity)o, position);
    }

    protected void bindGuess(com.zhy.adapter.recyclerview.base.ViewHolder holder, RealGuessEntity realGuessEntity, int position){
        //答题的相关信息
        if(realGuessEntity != null){
            // Empty fields are skipped rather than cleared, so a recycled row keeps the previous
            // record's text in those views.
            if(!TextUtils.isEmpty(realGuessEntity.questionContent)){
               holder.setText(R.id.tv_teams, realGuessEntity.questionContent);
            }
            if (!TextUtils.isEmpty(realGuessEntity.myOptionContent)){
                holder.setText(R.id.tv_my_guess, "我猜："+realGuessEntity.myOptionContent);
            }
            if (!TextUtils.isEmpty(realGuessEntity.correctOptionContent)){
                holder.setText(R.id.tv_odds, "答案："+realGuessEntity.correctOptionContent);
            }else{
                holder.setText(R.id.tv_odds, "答案：-");
            }
            if (!TextUtils.isEmpty(realGuessEntity.betGold)){
                holder.setText(R.id.tv_bet_number, "投注："+realGuessEntity.betGold+"金币");
            }
            if (!TextUtils.isEmpty(realGuessEntity.answerTime)){
                holder.setText(R.id.tv_guess_time, "投注时间："+realGuessEntity.answerTime);
            }
            // An empty orderFlag, or flag "2" with a grantStatus other than "1" or "2", matches no
            // branch. The badge and prize views then stay as the recycled row left them.
            if (!TextUtils.isEmpty(realGuessEntity.orderFlag)){
                 //orderFlag 1-待开奖 2-已开奖（猜中）3-未猜中 4-退款
                if (TextUtils.equals(realGuessEntity.orderFlag, "1")){//待开奖
                    holder.setText(R.id.tv_guess_state, "待开");
                    holder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_66acee);
                    holder.getView(R.id.tv_guess_achieve).setVisibility(View.GONE);
                    holder.getView(R.id.iv_award_prize_already).setVisibility(View.GONE);
                    holder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.GONE);
                } else if (TextUtils.equals(realGuessEntity.orderFlag, "2") &&
                        TextUtils.equals(realGuessEntity.grantStatus, "2")){//已开奖（猜中）领取中
                    holder.setText(R.id.tv_guess_state, "猜对");
                    holder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_19d671);
                    holder.getView(R.id.tv_guess_achieve).setVisibility(View.VISIBLE);
                    // While the prize is still being granted, the amount shows as a dash, the coin
                    // count is hidden and the in-progress stamp is shown.
                    holder.setText(R.id.tv_guess_achieve, "获得："+"-");
                    holder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.GONE);
                    holder.getView(R.id.iv_award_prize_already).setVisibility(View.VISIBLE);
                    ((ImageView)holder.getView(R.id.iv_award_prize_already)).setImageResource(R.drawable.guess_prize_ing);
                }else if (TextUtils.equals(realGuessEntity.orderFlag, "2") &&
                        TextUtils.equals(realGuessEntity.grantStatus, "1")){//已开奖（猜中）领取成功
                    holder.setText(R.id.tv_guess_state, "猜对");
                    holder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_19d671);
                    holder.getView(R.id.tv_guess_achieve).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_guess_achieve, "获得：");
                    holder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.VISIBLE);
                    // If winGold is empty, the coin count view is still made visible but keeps its
                    // earlier text.
                    if (!TextUtils.isEmpty(realGuessEntity.winGold)){
                        holder.setText(R.id.tv_guess_achieve_gold_coin_count, realGuessEntity.winGold+"金币");
                    }
                    holder.getView(R.id.iv_award_prize_already).setVisibility(View.VISIBLE);
                    ((ImageView)holder.getView(R.id.iv_award_prize_already)).setImageResource(R.drawable.guess_prize_already);
                }else if (TextUtils.equals(realGuessEntity.orderFlag, "3")){//未猜中
                    // Flags "3" and "4" differ only in badge text and color. Both hide all three
                    // prize views.
                    holder.setText(R.id.tv_guess_state, "猜错");
                    holder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_fd4440);
                    holder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.GONE);
                    holder.getView(R.id.iv_award_prize_already).setVisibility(View.GONE);
                    holder.getView(R.id.tv_guess_achieve).setVisibility(View.GONE);
                } else if (TextUtils.equals(realGuessEntity.orderFlag, "4")){//退款
                    holder.setText(R.id.tv_guess_state, "退款");
                    holder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_ffc126);
                    holder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.GONE);
                    holder.getView(R.id.iv_award_prize_already).setVisibility(View.GONE);
                    holder.getView(R.id.tv_guess_achieve).setVisibility(View.GONE);
                }
            }
        }

    }
}
