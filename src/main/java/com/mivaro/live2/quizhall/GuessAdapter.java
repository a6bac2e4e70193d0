/*
 * Binds one row per match guess: the score when known, the question title with its participant
 * count, and either a row of choice views or a three-column score grid. Choices take precedence;
 * the grid is built only when a question has no choices. A click on an open choice builds a
 * GoldEntity here, while a grid click gets its entity from ScoreAdapter and this class adds the
 * question's status and line. The last score picked across all grids is kept as (position, key);
 * updateItemText sets it and rebinds everything, and only the grid whose key matches gets that
 * position.
 */
package com.mivaro.live2.quizhall;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.ChoiceListBean;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live2.entity.result.OtherGuessInfoEntity;
import com.mivaro.live2.entity.result.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Guesses of several matches (quiz hall, after-match quiz): each row shows the match state, the
 * question and its choices (LiveQuizTopicItemView) or score grid (ScoreAdapter). Picking an open
 * choice or score hands a GoldEntity to the ResultCallback, which opens the betting pop.
 */
public class GuessAdapter extends RecyclerView.Adapter<GuessAdapter.GuessViewHolder> {

    private final Context context;
    /**
     * Holds the caller's list without copying it; null is replaced by an empty list, so
     * getItemCount never has to deal with null.
     */
    private List<OtherGuessInfoEntity> guessList;
    private ResultCallback resultCallback;
    // score row picked last: its position inside its grid and the key of that grid
    private int selectedScorePosition = -1;
    /**
     * The gid of the question whose grid holds the picked score; compared with TextUtils.equals,
     * so a null key matches a question with a null gid.
     */
    private String selectedScoreKey;

    public GuessAdapter(Context context, List<OtherGuessInfoEntity> guessList) {
        this.context = context;
        this.guessList = guessList != null ? guessList : new ArrayList<OtherGuessInfoEntity>();
    }

    public void setResultListener(ResultCallback callback) {
        this.resultCallback = callback;
    }

    /** The list with the server time it was answered at (rows show no time-dependent state). */
    public void setGuessList(List<OtherGuessInfoEntity> guessList, String currentTime) {
        setGuessList(guessList);
    }

    public void setGuessList(List<OtherGuessInfoEntity> guessList) {
        this.guessList = guessList != null ? guessList : new ArrayList<OtherGuessInfoEntity>();
        notifyDataSetChanged();
    }

    /**
     * A score row was picked (ScoreAdapter's CLICK_ITEM_CHANGE notice): only that row of the grid
     * named by key stays highlighted.
     */
    public void updateItemText(int position, String key) {
        // There is a single selection for all grids: picking a score in another question changes
        // the key, and the earlier grid loses its highlight at the next bind.
        selectedScorePosition = position;
        selectedScoreKey = key;
        // A full rebind rebuilds every row's ScoreAdapter with the new selection; no single item
        // is refreshed on its own.
        notifyDataSetChanged();
    }

    @Override
    public GuessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_hall_guess_item, parent, false);
        return new GuessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GuessViewHolder holder, int position) {
        OtherGuessInfoEntity entity = guessList.get(position);
        OtherGuessInfoEntity.MatchInfo matchInfo = entity.matchInfo;
        // Becomes the matchid of choice bets; it is "" when the row has no match info.
        final String matchId = matchInfo != null ? String.valueOf(matchInfo.matchId) : "";
        // The score line is shown only when the home score is non-empty; the away score is printed
        // as it is, even if it is null.
        if (matchInfo != null && !TextUtils.isEmpty(matchInfo.homeTeamScore)) {
            holder.scoreText.setText(matchInfo.homeTeamScore + " - " + matchInfo.awayTeamScore);
            holder.scoreText.setVisibility(View.VISIBLE);
        } else {
            holder.scoreText.setVisibility(View.GONE);
        }
        final Question question = entity.question;
        // Holders are recycled, so the old choices are removed and the grid is hidden before
        // binding. Otherwise a row could keep another match's content.
        holder.choiceContainer.removeAllViews();
        holder.scoreList.setVisibility(View.GONE);
        if (question == null) {
            // A row with no question shows blank texts and neither choices nor grid.
            holder.titleText.setText("");
            holder.joinNumText.setText("");
            return;
        }
        holder.titleText.setText(question.title);
        // The server count is shown with the "人参与" (people joined) suffix, or left blank when
        // missing.
        holder.joinNumText.setText(TextUtils.isEmpty(question.joinNum) ? "" : question.joinNum + "人参与");
        if (question.choiceList != null && !question.choiceList.isEmpty()) {
            for (final ChoiceListBean choice : question.choiceList) {
                LiveQuizTopicItemView itemView = new LiveQuizTopicItemView(context);
                // Width 0 with weight 1 shares the row equally; for example, three choices each
                // get a third.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                itemView.bindData(context, choice, question.status);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // closed questions ("0") and closed choices take no bets
                        if ("0".equals(question.status) || "0".equals(choice.choiceStatus)) {
                            // The choice view was already bound with its status, but the click
                            // handler still checks both statuses itself.
                            return;
                        }
                        GoldEntity goldEntity = new GoldEntity();
                        // The choice's own gid and line win; the question's values are used only
                        // when the choice's are empty.
                        goldEntity.gid = !TextUtils.isEmpty(choice.gid) ? choice.gid : question.gid;
                        goldEntity.cid = choice.cid;
                        goldEntity.odds = choice.odds;
                        goldEntity.title = question.title;
                        goldEntity.lines = !TextUtils.isEmpty(choice.line) ? choice.line : question.line;
                        goldEntity.status = question.status;
                        goldEntity.matchid = matchId;
                        if (resultCallback != null) {
                            resultCallback.onGoldEntityClick(goldEntity);
                        }
                    }
                });
                holder.choiceContainer.addView(itemView);
            }
        } else if (question.scoreList != null && !question.scoreList.isEmpty()) {
            // Score groups are flattened into one list, and null groups or groups without infos
            // are skipped. Example: groups with 3 and 4 scores make 7 cells, which fill three rows
            // of the 3-column grid.
            List<Question.ScoreBean.ScoreInfoBean> scores = new ArrayList<>();
            for (Question.ScoreBean scoreBean : question.scoreList) {
                if (scoreBean != null && scoreBean.scoreInfo != null) {
                    scores.addAll(scoreBean.scoreInfo);
                }
            }
            String key = question.gid;
            // The saved position is passed only to the grid whose key matches; the others get -1.
            // The match id is 0 when there is no match info.
            ScoreAdapter scoreAdapter = new ScoreAdapter(context, scores,
                    TextUtils.equals(key, selectedScoreKey) ? selectedScorePosition : -1, key,
                    selectedScoreKey, question.status, matchInfo != null ? matchInfo.matchId : 0);
            scoreAdapter.setOnScoreClickListener(new ScoreAdapter.OnScoreClickListener() {
                @Override
                public void onScoreClick(GoldEntity goldEntity) {
                    // The entity from ScoreAdapter gets its status and line here; the line always
                    // comes from the question.
                    goldEntity.status = question.status;
                    goldEntity.lines = question.line;
                    if (resultCallback != null) {
                        resultCallback.onGoldEntityClick(goldEntity);
                    }
                }
            });
            // A new layout manager and adapter are set on every bind, so the grid state of a
            // recycled row is not reused.
            holder.scoreList.setLayoutManager(new GridLayoutManager(context, 3));
            holder.scoreList.setAdapter(scoreAdapter);
            holder.scoreList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return guessList.size();
    }

    /**
     * The child views are looked up once per inflated row, and onBindViewHolder reuses them.
     */
    static class GuessViewHolder extends RecyclerView.ViewHolder {
        TextView scoreText, titleText, joinNumText;
        LinearLayout choiceContainer;
        RecyclerView scoreList;

        GuessViewHolder(View itemView) {
            super(itemView);
            scoreText = (TextView) itemView.findViewById(R.id.quiz_hall_match_score);
            titleText = (TextView) itemView.findViewById(R.id.quiz_hall_guess_title);
            joinNumText = (TextView) itemView.findViewById(R.id.quiz_hall_guess_join_num);
            choiceContainer = (LinearLayout) itemView.findViewById(R.id.quiz_hall_choice_container);
            scoreList = (RecyclerView) itemView.findViewById(R.id.quiz_hall_score_list);
        }
    }

    /** A guess choice or score was picked; the entity names match, question and choice. */
    public interface ResultCallback {
        void onGoldEntityClick(GoldEntity goldEntity);
    }
}
