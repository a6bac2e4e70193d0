/*
 * A full-screen, transparent-backed popup that plays a frame animation from its layout and then
 * closes itself. The constructor starts both the animation and a 2000 ms timer, so the two seconds
 * count from construction, not from when the caller shows the popup.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mivaro.live.R;

public class SportCouponConsumePop extends PopupWindow {

    private AnimationDrawable animationDrawable;

    public SportCouponConsumePop(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.sport_coupon_consume_layout, null);
        ImageView animationView = (ImageView) contentView.findViewById(R.id.animation_view);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own content is visible
        // over the screen.
        setBackgroundDrawable(new ColorDrawable(0));

        // The animation_view image must carry an AnimationDrawable, or this cast throws during
        // construction.
        animationDrawable = (AnimationDrawable) animationView.getDrawable();
        animationDrawable.start();
        // Stop the animation and close the popup after two seconds
        new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if (animationDrawable != null && animationDrawable.isRunning()){
                    animationDrawable.stop();
                }
                // Called even if the animation already stopped, so the popup always closes once
                // the delay expires.
                dismiss();
            }
        }.sendEmptyMessageDelayed(0, 2000);

    }
}
