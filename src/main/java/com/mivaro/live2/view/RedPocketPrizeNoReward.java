/*
 * Shows the no-prize result in a portrait or landscape layout. When its confirm button is tapped,
 * it reports a count of 2 to the registered PropDialogListener and then asks it to dismiss the
 * dialog. The listener is dropped on detach, so it must be set again if the view is reattached.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.live.R;
import com.mivaro.live2.logic.chatroom.PropDialogListener;

/**
 * 奖品view
 * 未中奖
 */
public class RedPocketPrizeNoReward extends LinearLayout implements View.OnClickListener {
    public static final int TYPE_PORTRAIT = 0;
    public static final int TYPE_LANDSCAPE = 1;
    private Context context;
    private PropDialogListener listener;

    public RedPocketPrizeNoReward(Context context, int orientation) {
        super(context);
        initView(context, orientation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    private void initView(Context context, int orientation) {
        this.context = context;
        // Only TYPE_PORTRAIT (0) picks the portrait layout; every other value, not just
        // TYPE_LANDSCAPE, gets the landscape one. Both layouts need a landscape_prize_confirm
        // view, because the click listener is attached to it without a check.
        if (orientation == TYPE_PORTRAIT) {
            LayoutInflater.from(this.context).inflate(R.layout.redpocket_prize_nosnag, this);
        } else  {
            LayoutInflater.from(this.context).inflate(R.layout.redpocket_landscape_prize_nosnag, this);
        }
        findViewById(R.id.landscape_prize_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.landscape_prize_confirm) {
            // Without a listener the tap does nothing.
            if (listener != null) {
                listener.onPropCountChanged(2);
                listener.onDialogDismiss();
            }
        }
    }

    /**
     * 设置
     */
    public void setLanscapeListener(PropDialogListener listener) {
        this.listener = listener;
    }
}
