/*
 * A card shown after a wrong answer, offering the use of an eliminate card. It displays a tip
 * containing the number of the question answered wrongly and forwards taps on its use and close
 * buttons to EliminateCardUseListener. The caller should set the listener and call
 * setErrorAnswerSequenceAndSubjectId before the user taps, so that onUse reports the right
 * sequence.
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

public class LandscapeGuessGetDoubleEliminateCardView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private TextView correctTipText;
    //当前竞猜流程中第几个问题答错了
    private int errorSequence;
    private int subjectId;
    private EliminateCardUseListener listener;

    public LandscapeGuessGetDoubleEliminateCardView(Context context) {
        this(context, null);
    }

    public LandscapeGuessGetDoubleEliminateCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.app_item_landscape_guess_get_double_eliminate_card, this, true);

        correctTipText = (TextView) findViewById(R.id.tv_answer_correct_tip);
        findViewById(R.id.btn_error_answer_use_eliminate_card).setOnClickListener(this);
        findViewById(R.id.iv_landscape_error_answer_use_eliminate_card_close).setOnClickListener(this);
    }

    public void setOnEliminateCardUseListener(EliminateCardUseListener eliminateCardUseListener) {
        this.listener = eliminateCardUseListener;
    }

    /**
     * Only the sequence is stored here. It is passed as a string into the format resource, so a
     * sequence of 2 fills the placeholder with "2".
     */
    public void setErrorAnswerSequenceAndSubjectId(final int errorSequence) {
        this.errorSequence = errorSequence;
        String tipText = context.getResources().getString(R.string.app_landscape_guess_get_double_eliminate_card_tip);

        correctTipText.setText(String.format(tipText, errorSequence + ""));
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set does nothing for either button.
        if(R.id.btn_error_answer_use_eliminate_card == v.getId()){
            if(listener != null){
                listener.onUse(errorSequence, subjectId);
            }
        }
        else if(R.id.iv_landscape_error_answer_use_eliminate_card_close == v.getId()){
            if(listener != null){
                listener.onClose();
            }
        }
    }

    public interface EliminateCardUseListener{
        void onUse(int errorSequence, int subjectId);
        void onClose();
    }
}
