/*
 * Binds a list of score options for a quiz question into RecyclerView rows that show each option's
 * text and odds. Row colours come from three inputs: whether the row is the selected one for the
 * current key, the option's choiceStatus and the adapter-wide status. Tapping an open option fills
 * a shared GoldEntity and passes it to the registered OnScoreClickListener. The tap also paints
 * that row as selected and broadcasts a CLICK_ITEM_CHANGE notice carrying the selected position
 * and key.
 */
package com.mivaro.live2.quizhall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.ClickUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live2.entity.result.Question;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;

import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<Question.ScoreBean.ScoreInfoBean> scoreInfos;
    private NoticeTrigger changeTrigger = new NoticeTrigger();
    private NoticeTrigger notifyTrigger = new NoticeTrigger();
    /**
     * One instance is reused for every click, so a listener that keeps the reference sees its
     * fields overwritten by the next tap.
     */
    private GoldEntity goldEntity = new GoldEntity();
    /**
     * Overwritten by the constructor and by each accepted click. A row is drawn selected only when
     * this equals its position, and -1 matches no row.
     */
    private int selectedPosition = -1;
    private String selectedKey;
    private String currentKey;
    private String status;
    private int matchId;
    /**
     * Called on each accepted click without a null check, so setOnScoreClickListener must be
     * called before rows can be tapped.
     */
    private OnScoreClickListener scoreClickListener;

    public ScoreAdapter(Context context, List<Question.ScoreBean.ScoreInfoBean> scoreInfos,
                        int position, String selectedKey, String currentKey, String status, int matchid) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.scoreInfos = scoreInfos;
        this.selectedKey = selectedKey;
        selectedPosition = position;
        this.currentKey = currentKey;
        this.status = status;
        matchId = matchid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.live_quiz_hall_score_item,parent,false);
        ScoreViewHolder viewHolder = new ScoreViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScore((ScoreViewHolder) holder,scoreInfos,position);
        holder.itemView.setTag(Integer.valueOf(position));
    }

    private void bindScore(final ScoreViewHolder holder, final List<Question.ScoreBean.ScoreInfoBean> scoreInfos, final int position){
        // A row is highlighted only when it is the selected position and the non-empty currentKey
        // equals selectedKey, so selectedKey must then be non-null. The else branch resets the
        // oddsText colour as well.
        if((selectedPosition == position) && !TextUtils.isEmpty(currentKey) && selectedKey.equals(currentKey)){
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.white));
            holder.oddsText.setTextColor(context.getResources().getColor(R.color.white));
            holder.scoreLayout.setBackgroundResource(R.drawable.live_quiz_bg);
        }else{
            if("1".equals(scoreInfos.get(position).getChoiceStatus())){
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.common_30));
                holder.oddsText.setTextColor(context.getResources().getColor(R.color.color_FFA110));
            }else{
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.oddsText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            }
            holder.scoreLayout.setBackgroundResource(R.drawable.live_speeker_bg);
        }
        // This status block runs after the highlight and may overwrite its colours: status "1"
        // reapplies the choiceStatus colours and "0" greys both texts, while the background set
        // above stays. Other status values keep the earlier colours.
        if("1".equals(status)){
            if("1".equals(scoreInfos.get(position).getChoiceStatus())){
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.common_30));
                holder.oddsText.setTextColor(context.getResources().getColor(R.color.color_FFA110));
            }else{
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                holder.oddsText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));

            }
        }else if("0".equals(status)){
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            holder.oddsText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
        }
        holder.scoreText.setText(scoreInfos.get(position).getText());
        holder.oddsText.setText(scoreInfos.get(position).getOdds());
        // The listener captures this bind's position and holder, and each bind replaces the
        // previous listener.
        holder.scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickUtils.isFastClick()){
                    // Taps are ignored when either status string is "0". Any other value,
                    // including null, lets the tap through.
                    if(!"0".equals(status) && !"0".equals(scoreInfos.get(position).getChoiceStatus())){
                        // Only this holder is repainted here. The row that was selected before
                        // keeps its highlight until it is bound again.
                        selectedPosition = position;
                        goldEntity.title = scoreInfos.get(position).getText();
                        goldEntity.gid = scoreInfos.get(position).getGid()+"";
                        goldEntity.cid = scoreInfos.get(position).getCid()+"";
                        goldEntity.odds = scoreInfos.get(position).getOdds();
                        goldEntity.matchid = matchId +"";
                        scoreClickListener.onScoreClick(goldEntity);
                        holder.scoreText.setTextColor(context.getResources().getColor(R.color.white));
                        holder.oddsText.setTextColor(context.getResources().getColor(R.color.white));
                        holder.scoreLayout.setBackgroundResource(R.drawable.live_quiz_bg);
                        // The notice carries the new position as object1 and the key fixed at
                        // construction as strParam1. The same trigger object is reused for each
                        // dispatch.
                        changeTrigger.setTriggerID(NoticeTriggerID.CLICK_ITEM_CHANGE);
                        changeTrigger.setObject1(selectedPosition);
                        changeTrigger.setStrParam1(selectedKey);
                        NoticeManager.getInstance().dispatchNotice(changeTrigger);
                    }
                }
            }
        });
        // The highlight is applied again last so that it wins over the status colouring. For
        // example, take selectedPosition 2, currentKey and selectedKey both "a", status "1" and
        // choiceStatus "1" on row 2. The texts go white, then back to common_30 and FFA110 in the
        // status block, and end white here.
        if((selectedPosition == position) && !TextUtils.isEmpty(currentKey) && selectedKey.equals(currentKey)){
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.white));
            holder.oddsText.setTextColor(context.getResources().getColor(R.color.white));
            holder.scoreLayout.setBackgroundResource(R.drawable.live_quiz_bg);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return scoreInfos!=null?scoreInfos.size():0;
    }

    public class ScoreViewHolder extends RecyclerView.ViewHolder{
        TextView scoreText;
        TextView oddsText;
        LinearLayout scoreLayout;
        public ScoreViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across binds.
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            oddsText = (TextView) itemView.findViewById(R.id.tv_odds);
            scoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_score);
        }
    }

    public interface OnScoreClickListener {
        void onScoreClick(GoldEntity goldEntity);
    }

    public void setOnScoreClickListener(OnScoreClickListener listener) {
        scoreClickListener = listener;
    }
}
