package com.mivaro.guess.view;

import android.content.Context;

/** A real-time guess an editor pushed into the player; the pushed stake is bet on the tapped choice. */
public class RealTimeGuessPopView extends PushGuessPopView {
    public RealTimeGuessPopView(Context context, String questionId, String chipGold) {
        super(context, questionId, chipGold, "实时竞猜");
    }
}
