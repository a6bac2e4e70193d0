/*
 * Lays out the score options of one guessing question as tappable cells that show the option text
 * and its odds. Each cell is styled by guess type, choice status, the user's earlier options and
 * whether the question has ended. Selection state arrives through the constructor as an index plus
 * two question ids, and a cell counts as selected only when its index matches and both ids are
 * equal. A tap on an open option fills the shared GoldEntity, hands it to the
 * OnGuessSelectListener and broadcasts CLICK_ITEM_CHANGE through NoticeManager with the index and
 * question id, so other parts can redraw. setOnGuessSelectListener must be called before the first
 * qualifying tap.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.ClickUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.entity.result.GuessListBean;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;

import java.util.List;

public class GuessScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * One NoticeTrigger is reused for every dispatch, so its id, object and string are overwritten
     * on each tap.
     */
    private NoticeTrigger triggerNotice = new NoticeTrigger();
    private NoticeTrigger clickNotice = new NoticeTrigger();
    private OnGuessSelectListener guessSelectListener;
    private List<GuessListBean.ScoreListBean.ScoreInfoBean> scoreInfos;
    /**
     * Also reused. Each tap overwrites lines, title, gid and cid on this same object, so a
     * listener that keeps the reference sees later selections.
     */
    private GoldEntity selectedGold = new GoldEntity();
    /**
     * -1 means nothing is selected. Taps move it, but the question ids are fixed at construction,
     * so the highlight after a rebind depends on the ids supplied then.
     */
    private int selectedIndex = -1;
    private String selectedQuestionId;
    private String questionId;
    private String guessType;
    private String myOptions;
    private boolean finished;
    private String[] optionArray;

    public GuessScoreAdapter(Context context, List<GuessListBean.ScoreListBean.ScoreInfoBean> scoreInfoBeanList, int selectedIndex, String questionId, String selectedQuestionId, String guessType, boolean finished, String myOptions) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.scoreInfos = scoreInfoBeanList;
        this.questionId = questionId;
        this.selectedIndex = selectedIndex;
        this.selectedQuestionId = selectedQuestionId;
        this.guessType = guessType;
        this.finished = finished;
        this.myOptions = myOptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.score_item, parent, false);
        ScoreViewHolder scoreViewHolder = new ScoreViewHolder(convertView);
        return scoreViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindScore((ScoreViewHolder) holder, scoreInfos, position);
        // Stores the position as the item view's tag, so code that holds only the view can find
        // its row.
        holder.itemView.setTag(position);
    }

    private void bindScore(ScoreViewHolder viewHolder, final List<GuessListBean.ScoreListBean.ScoreInfoBean> scoreInfoBeanList, final int position) {
        // optionArray is a field rebuilt on each bind. It is reset first so that a row with empty
        // myOptions does not keep the previous row's split.
        optionArray = null;
        // First styling pass. The selected cell gets white text and the quiz background, and for
        // guessType "1" the score color follows choiceStatus. The guess-type pass and the final
        // selected check below can override these colors.
        if (selectedIndex == position && !TextUtils.isEmpty(selectedQuestionId) && questionId.equals(selectedQuestionId)) {
            viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_quiz_bg);
        } else if ("1".equals(guessType)) {
            if ("1".equals(scoreInfoBeanList.get(position).getChoiceStatus())) {
                viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.common_30));
            } else {
                viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            }
            viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_speeker_bg);
        }
        viewHolder.scoreText.setText(scoreInfoBeanList.get(position).getText());

        viewHolder.oddsText.setText(scoreInfoBeanList.get(position).getOdds());
        viewHolder.scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when ClickUtils reports it as too fast, when guessType is "0",
                // or when this option's choiceStatus is "0". guessType "0" is also the branch that
                // shows the user's past answers, so those cells stay read-only.
                if (!ClickUtils.isFastClick() && !"0".equals(guessType) && !"0".equals(scoreInfoBeanList.get(position).getChoiceStatus())) {
                    selectedIndex = position;
                    selectedGold.lines = scoreInfoBeanList.get(position).line;
                    selectedGold.title = scoreInfoBeanList.get(position).getText();
                    // gid and cid become strings by concatenation with an empty string.
                    selectedGold.gid =scoreInfoBeanList.get(position).getGid()+"";
                    selectedGold.cid = scoreInfoBeanList.get(position).getCid()+"";
                    guessSelectListener.onGuessSelected(selectedGold);
                    // Only the tapped cell is restyled here. The previously highlighted cell
                    // changes only when something redraws it, for example a handler of the
                    // CLICK_ITEM_CHANGE notice.
                    viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_quiz_bg);
                    triggerNotice.setTriggerID(NoticeTriggerID.CLICK_ITEM_CHANGE);
                    triggerNotice.setObject1(selectedIndex);
                    triggerNotice.setStrParam1(questionId);
                    NoticeManager.getInstance().dispatchNotice(triggerNotice);
                }
            }
        });
        // Second pass. For guessType "1", score and odds turn dark and red when choiceStatus is
        // "1", and grey otherwise. For guessType "0", the user's comma-separated myOptions are
        // compared with this option's questionOption.
        if ("1".equals(guessType)) {
            if ("1".equals(scoreInfoBeanList.get(position).getChoiceStatus())) {
                viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.common_30));
                viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.red_1));
            } else {
                viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
                viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
            }
        } else if ("0".equals(guessType)) {
            if (!TextUtils.isEmpty(myOptions)) {
                optionArray = myOptions.split(",");
                // Example with myOptions "A,C" and questionOption "C": the "A" iteration applies
                // the unmatched style, then the "C" iteration matches, shows the tick icon and
                // returns. That return also skips the selected check at the end of the method.
                for (int k = 0; k < optionArray.length; k++) {
                    if (TextUtils.equals(optionArray[k], scoreInfoBeanList.get(position).questionOption)) {
                        viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_quiz_bg);
                        viewHolder.trueIcon.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        if (finished) {//已结束
                            viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.common_30));
                            viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.common_30));
                            viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                            viewHolder.trueIcon.setVisibility(View.GONE);
                        } else {
                            viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.common_d6));
                            viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.common_d6));
                            viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                            viewHolder.trueIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // With no stored options, finished questions use common_90 grey and open ones use
                // common_d6.
                if (finished) {
                    viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.common_90));
                    viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.common_90));
                    viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                    viewHolder.trueIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.common_d6));
                    viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.common_d6));
                    viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_speeker_bg);
                    viewHolder.trueIcon.setVisibility(View.GONE);
                }
            }
        }

        // Repeated after the guess-type passes so that the selected highlight wins over their
        // colors. It does not run when the option loop above returned early.
        if (selectedIndex == position && !TextUtils.isEmpty(selectedQuestionId) && questionId.equals(selectedQuestionId)) {
            viewHolder.scoreText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.oddsText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.scoreLayout.setBackgroundResource(R.drawable.live_quiz_bg);
        }
    }

    public class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView scoreText;
        TextView oddsText;
        LinearLayout scoreLayout;
        ImageView trueIcon;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            oddsText = (TextView) itemView.findViewById(R.id.tv_odds);
            scoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_score);
            trueIcon = (ImageView) itemView.findViewById(R.id.iv_score_true);
        }
    }

    public void setOnGuessSelectListener(OnGuessSelectListener guessSelectListener) {
        this.guessSelectListener = guessSelectListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return scoreInfos != null ? scoreInfos.size() : 0;
    }

    public interface OnGuessSelectListener {
        void onGuessSelected(GoldEntity goldEntity);
    }
}
