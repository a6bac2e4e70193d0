/*
 * Binds a list of player statistic entries into recycler rows, one cell per entry showing its
 * value, its name, and optional penalty and rank text. The view holder records the name view's
 * margins from the inflated layout. Binding then uses either those saved margins or fixed dp
 * margins, depending on whether a rank is present. Because holders are recycled, both branches of
 * each bind set visibility and margins.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.PlayerDataEntity;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;

import java.util.List;

/**
 * @function 所有数据
 */

public class PlayerDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<PlayerDataEntity> entities;

    public PlayerDataAdapter(Context context,
                             List<PlayerDataEntity> entities) {
        this.context = context;
        this.entities = entities;
    }
    /**
     * Every position uses the same layout, and viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerDataViewHolder(LayoutInflater.from(context).inflate(
                R.layout.palyer_stat_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PlayerDataViewHolder){
            PlayerDataViewHolder viewHolder=(PlayerDataViewHolder)holder;
            PlayerDataEntity entity=entities.get(position);
            // The value text uses the typeface from the shared TypefaceManager, fetched again on
            // each bind.
            Typeface typeface = TypefaceManager.getInstance().getTypeface(context);
            viewHolder.valueView.setTypeface(typeface);
            viewHolder.valueView.setText(entity.itemValue);

            viewHolder.nameView.setText(entity.itemName);
            if(!TextUtils.isEmpty(entity.penalty)){
                viewHolder.penaltyView.setVisibility(View.VISIBLE);
                viewHolder.penaltyView.setText(entity.penalty);
            }else{
                // INVISIBLE rather than GONE keeps the penalty view's space in the layout when
                // there is no penalty text.
                viewHolder.penaltyView.setVisibility(View.INVISIBLE);
            }
            // Without rank text, the rank view is removed and the name gets fixed margins of 9dp
            // on top and 25dp below. With rank text, the margins saved at holder creation are put
            // back, so a holder recycled from an unranked row does not keep the fixed values.
            if(TextUtils.isEmpty(entity.topDesc)){
                viewHolder.rankView.setVisibility(View.GONE);
                // The cast requires the name view's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.nameView.getLayoutParams();
                params.topMargin= DensityUtils.dpToPx(9.0F);
                params.bottomMargin=DensityUtils.dpToPx(25.0F);
                viewHolder.nameView.setLayoutParams(params);
            }else{
                viewHolder.rankView.setVisibility(View.VISIBLE);
                viewHolder.rankView.setText(entity.topDesc);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.nameView.getLayoutParams();
                params.topMargin = viewHolder.nameTopMargin;
                params.bottomMargin = viewHolder.nameBottomMargin;
                viewHolder.nameView.setLayoutParams(params);
            }

        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public static class PlayerDataViewHolder extends RecyclerView.ViewHolder {
        private TextView penaltyView;
        private TextView valueView;
        private TextView nameView;
        private TextView rankView;
        private int nameTopMargin;
        private int nameBottomMargin;

        public PlayerDataViewHolder(View itemView) {
            super(itemView);
            penaltyView=itemView.findViewById(R.id.data_other_value);
            valueView = itemView.findViewById(R.id.data_value);
            nameView = itemView.findViewById(R.id.data_name);
            rankView=itemView.findViewById(R.id.rank);
            // These are read once at inflation, before any bind changes them, so they are the
            // layout's own margins and are used to restore ranked rows.
            ViewGroup.MarginLayoutParams nameParams = (ViewGroup.MarginLayoutParams) nameView.getLayoutParams();
            nameTopMargin = nameParams.topMargin;
            nameBottomMargin = nameParams.bottomMargin;
        }
    }

}
