/*
 * Cycles a list of reward entries through a ViewFlipper that holds just two child views, reused in
 * turn. setData starts a CountDownTimer that ticks every 3 seconds for up to a day. Its first tick
 * builds and fills both children, and each later tick advances a shared wrap-around index. The
 * flipper's in-animation listener refills whichever child has just left the screen with the entry
 * at that index, so the next flip shows new data. stopFlip cancels both the timer and the
 * flipping.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.mivaro.live.R;
import com.mivaro.live2.entity.result.CashViewFlipperResult;

import java.util.List;

public class CashBagViewFlipper extends LinearLayout {
    private Context context;
    private ViewFlipper viewFlipper;
    private int index = 0;
    /**
     * This is 24 hours in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    private static final long TOTAL_DURATION_MS = 24 * 60 * 60 * 1000;
    private static final long FLIP_INTERVAL_MS = 3000;
    private CountDownTimer flipTimer;
    private CashBagViewFlipperItem frontItem;
    private CashBagViewFlipperItem backItem;

    public CashBagViewFlipper(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CashBagViewFlipper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CashBagViewFlipper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.cashbag_viewflipper, this, true);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        //reset index
        index = 0;
    }

    /**
     * to stop flipping
     */
    public void stopFlip() {
        // The timer reference is cleared after cancelling, so a second stopFlip call skips this
        // step.
        if (flipTimer != null) {
            flipTimer.cancel();
            flipTimer = null;
        }
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
        }
    }

    public void setData(final List<CashViewFlipperResult.DataBean> data) {
        // A list with fewer than two entries is ignored, because the first tick reads both data[0]
        // and data[1].
        if (data == null || data.size() < 2) {
            return;
        }
        // This needs the layout to give the flipper an in-animation. The listener then runs at the
        // end of every flip.
        viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The child now on screen is kept, and the other child is loaded with data[index]
                // for the next flip.
                if (viewFlipper.getCurrentView() == frontItem) {
                    backItem.setReward(data.get(index).facePic, data.get(index).rewardAmount);
                } else {
                    frontItem.setReward(data.get(index).facePic, data.get(index).rewardAmount);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        flipTimer = new CountDownTimer(TOTAL_DURATION_MS, FLIP_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This runs on the first tick only. Both children are built showing data[0] and
                // data[1], and index is left at 1.
                if (index == 0 && viewFlipper.getChildCount() == 0) {
                    frontItem = new CashBagViewFlipperItem(context, "");
                    frontItem.setReward(data.get(index).facePic, data.get(index).rewardAmount);
                    index++;
                    backItem = new CashBagViewFlipperItem(context, "");
                    backItem.setReward(data.get(index).facePic, data.get(index).rewardAmount);
                    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewFlipper.addView(frontItem,param);
                    viewFlipper.addView(backItem,param);
                } else {
                    index++;
                    // The index wraps around. With 3 entries, the ticks after the first give 2, 0,
                    // 1, 2 and so on.
                    index = index % data.size();
                }
                // This is called on every tick. The flipper's own flip interval, not this timer,
                // decides when the views change.
                viewFlipper.startFlipping();
            }

            @Override
            public void onFinish() {

            }
        };

        flipTimer.start();

    }

}
