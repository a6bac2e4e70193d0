/*
 * Shows a strip of stage or round names and sends each tap to every registered
 * OnStageRoundClickListener with the name and index. An entry is highlighted with red text and a
 * background drawable when its flag is 1. The highlight comes from the data's flag, not from
 * selectedIndex. selectedIndex only blocks taps on the entry the owner marked through
 * setSelectedPosition. setStageRounds swaps the list and redraws every row.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.StageRound;

import java.util.ArrayList;
import java.util.List;

public class StageRoundAdapter extends RecyclerView.Adapter<StageRoundAdapter.StageViewHolder> {
    private List<StageRound> stageRounds;
    private Context context;
    private List<OnStageRoundClickListener> clickListeners = new ArrayList<>();
    /**
     * Starts at 0, so a tap on the first entry is ignored until setSelectedPosition changes it.
     */
    private int selectedIndex = 0;
    public StageRoundAdapter(List<StageRound> roundList, Context context) {
        this.stageRounds = roundList;
        this.context = context;
    }

    @Override
    public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StageViewHolder holder, int position) {
        bindStageRound(holder, position);
    }

    public StageViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.review_item, parent, false);
        StageViewHolder holder = new StageViewHolder(view);
        return holder;
    }

    public void bindStageRound(StageViewHolder holder, final int position) {
        // Both branches set the background and the text color, so a recycled holder never keeps
        // the other style.
        if (stageRounds.get(position).flag==1){
            holder.stageNameView.setBackgroundResource(R.drawable.review_item_bg);
            holder.stageNameView.setTextColor(Color.rgb(253,68,64));
        }else{
            holder.stageNameView.setBackgroundColor(Color.rgb(255,255,255));
            holder.stageNameView.setTextColor(Color.rgb(96,96,96));
        }
        holder.stageNameView.setText(stageRounds.get(position).stageRoundName);

        holder.stageNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when the list is empty, no listener is registered, or the
                // tapped index equals selectedIndex. The adapter never updates selectedIndex
                // itself, so the owner must call setSelectedPosition to move it.
                if (stageRounds.size()>=position && stageRounds.size()!=0 && clickListeners.size()!=0 && position!=selectedIndex){
                    for (int i = 0;i<clickListeners.size();i++){
                        clickListeners.get(i).onStageRoundClick(stageRounds.get(position).stageRoundName, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stageRounds.size();
    }

    class StageViewHolder extends RecyclerView.ViewHolder {
        TextView stageNameView;
        public StageViewHolder(View itemView) {
            super(itemView);
            stageNameView = (TextView)itemView.findViewById(R.id.tv);
        }
    }

    public void setStageRounds(List<StageRound> stageRounds){
        this.stageRounds = stageRounds;
        notifyDataSetChanged();
    }

    public void addClickListener(OnStageRoundClickListener clickListener){
        // A repeat registration is ignored. List.contains compares with equals, so the same
        // listener is notified only once per tap.
        if (!clickListeners.contains(clickListener)){
            clickListeners.add(clickListener);
        }
    }

    public interface OnStageRoundClickListener{
        void onStageRoundClick(String stageName, int index);
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedIndex = selectedPosition;
    }
}
