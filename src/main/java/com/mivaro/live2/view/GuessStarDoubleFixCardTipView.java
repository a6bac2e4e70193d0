/*
 * Shows a two-button tip inflated from its own layout and hands each button's click to one
 * DoubleFixCardTipListener supplied by the host. The get button also records a click statistic
 * after the listener returns; the other button only notifies the listener. The buttons are found
 * and wired only by the one-argument constructor, so the other constructors leave both button
 * fields null.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

public class GuessStarDoubleFixCardTipView extends RelativeLayout {

    private Button ungetButton;
    private Button getButton;

    public interface DoubleFixCardTipListener {
        void onNotGetDoubleFixCard();
        void onGetDoubleFixCard();
    }

    private DoubleFixCardTipListener listener;
    /**
     * Replaces any earlier listener. Both click handlers read the field at click time, so it has
     * to be set before either button can be pressed.
     */
    public void setOnGetOrNotDoubleFixCardListener(DoubleFixCardTipListener listener) {
        this.listener = listener;
    }

    public GuessStarDoubleFixCardTipView(Context context) {
        super(context);
        initView();
    }

    public GuessStarDoubleFixCardTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessStarDoubleFixCardTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_guess_star_double_fix_card_tip, this, true);
        ungetButton = findViewById(R.id.btn_unget_double_card);
        getButton = findViewById(R.id.btn_get_double_card);

        ungetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNotGetDoubleFixCard();
            }
        });

        getButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is notified first, then the click is tracked under the same id and
                // label that the invite button of GuessStarDoubleFixCardView uses.
                listener.onGetDoubleFixCard();
                StatisticTracker.trackClickUpi(
                        "21000136",
                        "\u76f4\u64ad\u6a21\u5757-\u5927\u731c\u795e\u76f4\u64ad\u8be6\u60c5\u9875\u2014\u76f4\u64ad\u4e2d",
                        getContext());
            }
        });
    }
}
