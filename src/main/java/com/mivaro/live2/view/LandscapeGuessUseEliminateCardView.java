/*
 * Asks the user whether to spend an elimination card on the landscape guessing screen, either
 * after a wrong answer or when no answer was given, and reports the choice through
 * EliminateCardListener. One of the two show methods should run first. They store the card counts
 * that the use button later returns in onUseCard, and they pick the tip text by type.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * 功能：横屏观看，使用排除卡，提示
 */

public class LandscapeGuessUseEliminateCardView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private TextView tipText;
    private EliminateCardListener listener;

    /**
     * Both counts are kept from the latest show call and returned unchanged by onUseCard. They
     * stay 0 if the button is pressed before any show call.
     */
    private int cardCount;
    private int doubleCardCount;

    public LandscapeGuessUseEliminateCardView(Context context) {
        this(context, null);
    }

    public LandscapeGuessUseEliminateCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.app_item_landscape_guess_ues_eliminate_card, this, true);

        tipText = (TextView) findViewById(R.id.tv_answer_correct_tip);

        findViewById(R.id.btn_error_answer_use_eliminate_card).setOnClickListener(this);
        findViewById(R.id.iv_landscape_error_answer_use_eliminate_card_close).setOnClickListener(this);
    }

    public void setOnEliminateCardUseListener(EliminateCardListener listener){
        this.listener = listener;
    }

    /**
     * Type 1 selects the single-card text, and every other type selects the double-card text. Only
     * eliminateCardCount goes into the format string; doubleCardCount is stored but not displayed.
     * For example, (3, 1, 2) shows the double-card text with 3 filled in.
     */
    public void showUseCardTip(int eliminateCardCount, int doubleCardCount, int type) {
        this.cardCount = eliminateCardCount;
        this.doubleCardCount = doubleCardCount;
        String useCardTip = "";
        if (1 == type) {
            useCardTip = context.getResources().getString(R.string.app_landscape_guess_use_eliminate_card_tip);
        } else {
            useCardTip = context.getResources().getString(R.string.app_landscape_guess_use_double_eliminate_card_tip);
        }
        useCardTip = String.format(useCardTip, eliminateCardCount + "");
        tipText.setText(useCardTip);
    }

    /**
     * Same selection and formatting as showUseCardTip, but with the texts for a question that was
     * left unanswered.
     */
    public void showUnansweredTip(int eliminateCardCount, int doubleCardCount, int type){
        this.cardCount = eliminateCardCount;
        this.doubleCardCount = doubleCardCount;
        String unansweredTip = "";
        if (1 == type) {
            unansweredTip = context.getResources().getString(R.string.app_landscape_guess_unanswer_use_eliminate_card_tip);
        } else {
            unansweredTip = context.getResources().getString(R.string.app_landscape_guess_unanswer_use_double_eliminate_card_tip);
        }
        unansweredTip = String.format(unansweredTip, eliminateCardCount + "");
        tipText.setText(unansweredTip);
    }

    /**
     * The use button reports the stored counts, and the close icon only notifies. Without a
     * listener the click is ignored, and the view never hides itself here.
     */
    @Override
    public void onClick(View v) {
        if(R.id.btn_error_answer_use_eliminate_card == v.getId()){
            if (listener != null) {
                listener.onUseCard(cardCount, doubleCardCount);
            }
        }else if(R.id.iv_landscape_error_answer_use_eliminate_card_close == v.getId()){
            if (listener != null) {
                listener.onCloseClicked();
            }
        }
    }

    public interface EliminateCardListener{
        void onCloseClicked();
        void onUseCard(int eliminateCardCount, int doubleCardCount);
    }
}
