/*
 * Binds one odds row with the home, draw and guest values and an update time. An optional status
 * icon is chosen from the entity's flag. Every OddsListEntity is accepted.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.view.View;

import com.mivaro.live.R;
import com.mivaro.live2.entity.OddsDetailData;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class OddsDetailDelegate implements ItemViewDelegate<OddsDetailData.OddsData.OddsListEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.odds_detail_item_layout;
    }

    @Override
    public boolean isForViewType(OddsDetailData.OddsData.OddsListEntity item, int position) {
        return acceptsItem(item, position);
    }

    @Override
    public void convert(ViewHolder holder, OddsDetailData.OddsData.OddsListEntity t, int position) {
        bindOdds(holder, t, position);
    }

    /**
     * Returns true for every item, so each OddsListEntity is drawn with this row layout.
     */
    public boolean acceptsItem(OddsDetailData.OddsData.OddsListEntity item, int position) {
        return true;
    }

    public void bindOdds(ViewHolder holder, OddsDetailData.OddsData.OddsListEntity entity, int position) {
        holder.setText(R.id.odds_home, entity.home);
        holder.setText(R.id.odds_draw, entity.draw);
        holder.setText(R.id.odds_guest, entity.guest);
        //现在状态
        if ("1".equals(entity.flag)) {
            // Flag "1" and flag "2" each show a different status drawable. Visibility is set every
            // time so that a recycled row never shows a stale icon.
            holder.getView(R.id.odds_status).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.odds_status, R.drawable.chu);
        } else if ("2".equals(entity.flag)) {
            holder.getView(R.id.odds_status).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.odds_status, R.drawable.ji);
        } else {
            // Any other flag, null included, hides the icon.
            holder.getView(R.id.odds_status).setVisibility(View.GONE);
        }
        holder.setText(R.id.odds_update_time, entity.updateTime);

    }
}
