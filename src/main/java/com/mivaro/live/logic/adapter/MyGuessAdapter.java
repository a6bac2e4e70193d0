/*
 * Fills one guess-history row from a MyGuessEntity. The base list adapter calls convert for each
 * position, and convert forwards to fillItem. fillItem writes each text field only when its source
 * string is non-empty, then uses the status code to pick the state label, its background and the
 * outcome line. Status values "0" to "4" each also set the visibility of the gold count and the
 * prize image; any other value, or an empty status, leaves those views as they were.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.adapter.BaseItemAdapter;
import com.mivaro.live.R;
import com.mivaro.personal.entity.MyGuessEntity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Binds one MyGuessEntity to a guess-history row through the holder's setText and getView calls.
 */
public class MyGuessAdapter extends BaseItemAdapter<MyGuessEntity> {

    public MyGuessAdapter(Context context, int layoutId, List<MyGuessEntity> listInfo) {
        super(context, layoutId, listInfo);
    }

    /**
     * Delegates to fillItem so the binding logic sits in one overridable method; the position is
     * passed along but fillItem does not use it.
     */
    @Override protected void convert(ViewHolder holder, MyGuessEntity myGuessEntity, int position) {
        fillItem(holder, myGuessEntity, position);
    }

    protected void fillItem(ViewHolder viewHolder, MyGuessEntity dataItem, int i) {
        // A null entity returns at once, leaving the row with whatever content its recycled views
        // already hold.
        if (dataItem == null) {
            return;
        }
        // Each plain text field is written only for a non-empty value, so an empty value keeps the
        // text the view already had.
        if (!TextUtils.isEmpty(dataItem.title)) {
            viewHolder.setText(R.id.tv_teams, dataItem.title);
        }
        if (!TextUtils.isEmpty(dataItem.userAnswer)) {
            viewHolder.setText(R.id.tv_my_guess, "我猜：" + dataItem.userAnswer);
        }
        if (!TextUtils.isEmpty(dataItem.odds)) {
            viewHolder.setText(R.id.tv_odds, "赔率：" + dataItem.odds);
        }
        if (!TextUtils.isEmpty(dataItem.chipInGold)) {
            viewHolder.setText(R.id.tv_bet_number, "投注：" + dataItem.chipInGold + "金币");
        }
        // The multiplier view is the only field switched both to visible and to gone, so its
        // visibility always matches the current entity.
        if (!TextUtils.isEmpty(dataItem.winNTimes)) {
            viewHolder.getView(R.id.tv_guess_multiple).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_guess_multiple, "奖金X" + dataItem.winNTimes);
        } else {
            viewHolder.getView(R.id.tv_guess_multiple).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dataItem.chipInTime)) {
            viewHolder.setText(R.id.tv_guess_time, "投注时间：" + dataItem.chipInTime);
        }
        if (!TextUtils.isEmpty(dataItem.status)) {
            // Status "0" shows the expected gold from preWinGold, which is appended without an
            // emptiness check, and hides both win-related views.
            if (TextUtils.equals(dataItem.status, "0")) {//待开
                viewHolder.setText(R.id.tv_guess_state, "待开");
                viewHolder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_66acee);
                viewHolder.setText(R.id.tv_guess_achieve, "预计获得：" + dataItem.preWinGold + "金币");
                viewHolder.getView(R.id.iv_award_prize_already).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.GONE);
            } else if (TextUtils.equals(dataItem.status, "1")) {//退款
                viewHolder.setText(R.id.tv_guess_state, "退款");
                viewHolder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_ffc126);
                viewHolder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_award_prize_already).setVisibility(View.GONE);
                if (TextUtils.isEmpty(dataItem.answer)) {
                    viewHolder.setText(R.id.tv_guess_achieve, "答案：—");
                } else {
                    viewHolder.setText(R.id.tv_guess_achieve, "答案：" + dataItem.answer);
                }
            } else if (TextUtils.equals(dataItem.status, "2")) {//猜错
                viewHolder.setText(R.id.tv_guess_state, "猜错");
                viewHolder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_fd4440);
                viewHolder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_award_prize_already).setVisibility(View.GONE);
                if (TextUtils.isEmpty(dataItem.answer)) {
                    viewHolder.setText(R.id.tv_guess_achieve, "答案：—");
                } else {
                    viewHolder.setText(R.id.tv_guess_achieve, "答案：" + dataItem.answer);
                }
            } else if (TextUtils.equals(dataItem.status, "3")) {//猜对
                viewHolder.setText(R.id.tv_guess_state, "猜对");
                viewHolder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_19d671);
                viewHolder.setText(R.id.tv_guess_achieve, "获得：-");
                viewHolder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_award_prize_already).setVisibility(View.VISIBLE);
                ((ImageView) viewHolder.getView(R.id.iv_award_prize_already)).setImageResource(R.drawable.guess_prize_ing);
            } else if (TextUtils.equals(dataItem.status, "4")) {//猜对、已派奖
                viewHolder.setText(R.id.tv_guess_state, "猜对");
                viewHolder.getView(R.id.tv_guess_state).setBackgroundResource(R.drawable.bg_shape_19d671);
                viewHolder.setText(R.id.tv_guess_achieve, "获得：");
                viewHolder.getView(R.id.tv_guess_achieve_gold_coin_count).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataItem.winGold)) {
                    viewHolder.setText(R.id.tv_guess_achieve_gold_coin_count, dataItem.winGold + "金币");
                }
                viewHolder.getView(R.id.iv_award_prize_already).setVisibility(View.VISIBLE);
                ((ImageView) viewHolder.getView(R.id.iv_award_prize_already)).setImageResource(R.drawable.guess_prize_already);
            }
        }
    }
}
