/*
 * A RelativeLayout banner around a CountDownView, which is styled with fixed red colors and item
 * sizes. It passes two events to a CountDownListener: the countdown finishing and taps on the
 * "check" text. The countdown is cancelled when the view is detached or when stopCountDown is
 * called.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;

public class GroupBookView extends RelativeLayout {

    private Context context;
    private CountDownView countDownView;
    private TextView checkView;
    private long time;
    private CountDownListener listener;

    /**
     * time is stored before initView, so the countdown starts from the caller's value. The XML
     * constructors leave it at 0 until setTime is called.
     */
    public GroupBookView(Context context, long time) {
        super(context);
        this.context = context;
        this.time = time;
        initView();
    }

    public GroupBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GroupBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.group_book_view, this, true);
        countDownView = (CountDownView) findViewById(R.id.count_down_layout);
        checkView = (TextView) findViewById(R.id.check);
        // The countdown reads time here; a later setTime passes the new value on.
        countDownView.setTime(time);
        // The arguments are red, green and blue components, and the same red is used for both
        // roles.
        countDownView.setPrimaryColor(254, 74, 70);
        countDownView.setSecondaryColor(254, 74, 70);
        countDownView.setItemSize(25.0F, 25.0F);
        countDownView.setOnFinishListener(new CountDownView.OnFinishListener() {
            @Override
            public void onFinish() {
                // The listener is read when the countdown finishes, so one set after initView
                // still receives the event.
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            }
        });
        checkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckClick();
                }
            }
        });
    }

    /**
     * Updates the field and the running CountDownView together; the field itself is not read
     * anywhere else in this class.
     */
    public void setTime(long time){
        this.time = time;
        countDownView.setTime(time);
    }

    /**
     * Returns whatever CountDownView reports; this class keeps no countdown state of its own.
     */
    public long getCountDownTimeTime() {
        return  countDownView.getCountDownTime();
    }

    public void stopCountDown() {
        countDownView.cancel();
    }


    public void setOnCountDownoverListener(CountDownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the countdown from firing onFinish for a view that is no
        // longer on screen.
        super.onDetachedFromWindow();
        if (countDownView != null) {
            countDownView.cancel();
        }
    }

    public interface CountDownListener {
        void onCountDownFinish();
        void onCheckClick();
    }
}
