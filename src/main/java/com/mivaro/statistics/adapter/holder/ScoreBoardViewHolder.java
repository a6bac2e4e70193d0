/*
 * Shows one match row of a score board from a ScoreBoardItemMatchModel: title, team names, scores,
 * time and team logos, plus a bottom divider only on the last row. The title and both names go
 * through handleOverLongText. That method sets the text and, after the first layout, trims wrapped
 * text whose last line is ellipsized so that it ends in "...".
 */
package com.mivaro.statistics.adapter.holder;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.statistics.modle.ScoreBoardItemBaseModel;
import com.mivaro.statistics.modle.ScoreBoardItemMatchModel;

/**
 * <p> 比分板 </p>
 */
public class ScoreBoardViewHolder extends ScoreBoardBaseViewHolder {
    private TextView mTvMatchTitle;
    private TextView mTvHomeTeamName;
    private TextView mTvGuestTeamName;
    private TextView mTvMatchTime;
    private TextView mTvHomeTeamScore;
    private TextView mTvGuestTeamScore;
    private ImageView mIvHomeTeamLogo;
    private ImageView mIvGuestTeamLogo;
    private View mViewBottomLine;

    public ScoreBoardViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.mTvMatchTitle = (TextView) itemView.findViewById(R.id.tv_match_title);
        this.mTvHomeTeamName = (TextView) itemView.findViewById(R.id.tv_home_team_name);
        this.mTvGuestTeamName = (TextView) itemView.findViewById(R.id.tv_guest_team_name);
        this.mTvMatchTime = (TextView) itemView.findViewById(R.id.tv_match_time);
        this.mTvHomeTeamScore = (TextView) itemView.findViewById(R.id.tv_home_score);
        this.mTvGuestTeamScore = (TextView) itemView.findViewById(R.id.tv_guest_score);
        this.mIvHomeTeamLogo = (ImageView) itemView.findViewById(R.id.iv_home_icon);
        this.mIvGuestTeamLogo = (ImageView) itemView.findViewById(R.id.iv_guest_icon);
        this.mViewBottomLine = itemView.findViewById(R.id.view_bottom_line);
        // Score typefaces are set once here, not on every bind.
        this.mTvHomeTeamScore.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
        this.mTvGuestTeamScore.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
    }

    @Override
    public void bind(ScoreBoardItemBaseModel scoreBoardItemBaseModel, boolean isLast) {
        super.bind(scoreBoardItemBaseModel, isLast);
        // A null model or any other model type leaves the row untouched.
        if (scoreBoardItemBaseModel != null && ScoreBoardItemMatchModel.class.isInstance(scoreBoardItemBaseModel)) {
            ScoreBoardItemMatchModel scoreBoardItemMatchModel = (ScoreBoardItemMatchModel) scoreBoardItemBaseModel;
            handleOverLongText(mTvMatchTitle, scoreBoardItemMatchModel.matchTitle);
            handleOverLongText(mTvHomeTeamName, scoreBoardItemMatchModel.homeTeamName);
            handleOverLongText(mTvGuestTeamName, scoreBoardItemMatchModel.guestTeamName);
            // Concatenating with "" turns the score field into its string form, whatever its
            // declared type.
            mTvHomeTeamScore.setText(scoreBoardItemMatchModel.homeScore + "");
            mTvGuestTeamScore.setText(scoreBoardItemMatchModel.guestScore + "");
            mTvMatchTime.setText(scoreBoardItemMatchModel.matchTime);
            // Only the last row shows the divider.
            mViewBottomLine.setVisibility(isLast ? View.VISIBLE : View.GONE);
            // Logos show the default team icon while loading and on failure.
            com.bumptech.glide.Glide.with(mContext).load(((ScoreBoardItemMatchModel) scoreBoardItemBaseModel).homeTeamLogo).placeholder(R.drawable.ic_scene_ic_team_default).error(
                    R.drawable.ic_scene_ic_team_default).into(mIvHomeTeamLogo);
            com.bumptech.glide.Glide.with(mContext).load(((ScoreBoardItemMatchModel) scoreBoardItemBaseModel).guestTeamLogo)
                    .placeholder(R.drawable.ic_scene_ic_team_default).error(R.drawable.ic_scene_ic_team_default).into(mIvGuestTeamLogo);
        }
    }

    /**
     * Sets the text at once but defers trimming to a global layout pass, because the line count
     * and ellipsis are only known once the view has a Layout.
     */
    private void handleOverLongText(final TextView textView, String text) {
        textView.setText(text);
        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean isfirstRunning = true;

            @Override
            public void onGlobalLayout() {
                // A pass with no Layout yet keeps the listener registered, so it tries again on
                // the next layout.
                if (isfirstRunning) {
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        // Removed before any text change, so the setText below cannot trigger this
                        // listener again. The observer is fetched again because the one captured
                        // at registration may no longer be alive.
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int lines = layout.getLineCount();
                        // Only wrapped text whose last line is ellipsized is trimmed; single-line
                        // text keeps the platform's own ellipsis.
                        if (lines >= 2) {
                            // Example: if the last visible line ends at character 40, the first 34
                            // characters are kept and "..." is appended, leaving room for the
                            // three dots.
                            if (layout.getEllipsisCount(lines - 1) != 0) {
                                // 获取文本
                                String text = textView.getText().toString();
                                // 截断文本
                                String fitstLineStr = text.substring(0, layout.getLineVisibleEnd(lines - 1) - 6);
                                // 重新设置文本，并加上省略号
                                textView.setText(fitstLineStr.concat("..."));
                                isfirstRunning = false;
                            }
                        }
                    }
                }
            }
        });
    }
}
