package com.mivaro.guess.view;

import android.content.Context;

/** A system (automatic) guess pushed into the player; the pushed stake is bet on the tapped choice. */
public class SystemGuessPopView extends PushGuessPopView {
    public SystemGuessPopView(Context context, String questionId, String chipGold) {
        super(context, questionId, chipGold, "系统竞猜");
    }
}
