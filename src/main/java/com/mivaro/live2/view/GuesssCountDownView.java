/*
 * A countdown overlay that shows one number image per second, each popping in with a scale
 * animation, and then notifies a listener. init throws away the inflated children and keeps a
 * single centred ImageView. startCountDown starts a shared 7 s timer with a 1 s interval. Each
 * tick decrements countDownNum and shows countDownImages at that index, so the images run from the
 * 5 image down to the 1 image and end on the start image at index 0. onFinish restores
 * countDownNum to 6 and calls CountDownListener.
 */
package com.mivaro.live2.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.live.R;
import com.mivaro.uploadvideo.utils.LogUtil;

public class GuesssCountDownView extends RelativeLayout {

    /**
     * Also used as the index into countDownImages. The tick guard stops it at 0, so the index
     * never goes negative.
     */
    private int countDownNum = 6;
    private Context context;

    /**
     * Order matters: index 0 is the start image and is shown last, after the counter has gone from
     * 5 down to 1.
     */
    private int[] countDownImages = new int[]{
            R.drawable.countdown_start,
            R.drawable.countdown_1,
            R.drawable.countdown_2,
            R.drawable.countdown_3,
            R.drawable.countdown_4,
            R.drawable.countdown_5,
    };

    private ImageView imageView;

    public GuesssCountDownView(Context context) {
        super(context);
        init(context);
    }

    public GuesssCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.guess_count_down_layout,this);
        // Removes whatever the layout inflated, so only the ImageView added next is in the view.
        removeAllViews();
        imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView,layoutParams);
    }

    /**
     * 开始倒计时动画
     */
    public void startCountDown() {
        LogUtil.e("startCountDownAnim()---------------->" + System.currentTimeMillis());
        countDownTimer.start();
    }

    /**
     * One timer instance serves every startCountDown call. Over 7 s at 1 s intervals, at most six
     * ticks change countDownNum (6 down to 0); any later tick does nothing.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(7000, 1000) {
        @Override
        public void onTick(long l) {
            if (countDownNum > 0) {
                countDownNum--;
                playNumberAnim();
                LogUtil.e("onTick CountDownNum is---------->" + countDownNum);
            }
        }

        @Override
        public void onFinish() {
            // Resetting here lets a later run begin again from the 5 image.
            countDownNum = 6;
            LogUtil.e(countDownNum + ">>");
            if (listener != null) {
                listener.onCountDownFinish();
            }
        }
    };


    private void playNumberAnim() {
        int countDownWidth = getWidth();
        int countDownHeight = getHeight();
        LogUtil.e("width is : "  + countDownWidth + "----------------- height : " + countDownHeight );
        imageView.setBackgroundResource(countDownImages[countDownNum]);
        Log.e("Test",countDownNum + "");
        // The pop has two phases: it grows from 0 to 1.3 in 400 ms with acceleration, then settles
        // from 1.3 to 1 in 300 ms with deceleration. The total of 700 ms fits inside each 1 s
        // tick.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.3f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.3f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        set.setInterpolator(new AccelerateInterpolator());
        set.play(objectAnimatorX).with(objectAnimatorY);

        ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.3f, 1f);
        ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.3f, 1f);
        AnimatorSet set1 = new AnimatorSet();
        set1.setDuration(300);
        set1.setInterpolator(new DecelerateInterpolator());
        set1.play(objectAnimatorX1).with(objectAnimatorY1);

        set.start();
        // Adding the listener after start() still works, because the end callback fires later on
        // the same thread. When the first set ends, it chains the settle animation.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                set1.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private CountDownListener listener;
    public void setCoutDownListener(CountDownListener listener) {
        this.listener = listener;
    }
    public interface CountDownListener {
        void onCountDownFinish();
    }
}
