/*
 * Inflates a layout into a full-screen popup and looks up its title, message, gold line and two
 * buttons by id, tolerating any that are absent. Both buttons share one click handler that passes
 * the click to the caller's listener, or just dismisses when no listener is set. The text setters
 * write into those views and make them visible. A separate CountDownTimer, configured with
 * setCountDown and started with startCountDown, passes its ticks and its end to the
 * CountDownCallback. style and type are plain tags that the caller stores and reads back.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.live.R;

/**
 * Full-screen confirm popup: a message (with an optional title and gold line) and two buttons,
 * btn_1 (left/cancel) and btn_2 (right/confirm). Clicks go to the listener set with
 * setButtonClickListener / setOnButtonClickListener, which tells the buttons apart by id.
 * Optionally it counts down (setCountDown, startCountDown) and reports ticks and the end.
 * The content view is the default layout or the one given to the constructor (which must have
 * btn_1 and btn_2).
 */
public class CommonDialog extends PopupWindow {

    public interface CountDownCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final View root;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView goldInfoView;
    private final TextView leftButton;
    private final TextView rightButton;
    private View.OnClickListener buttonClickListener;
    private CountDownCallback countDownCallback;
    private CountDownTimer timer;
    private long countDownTotal;
    /**
     * Tick interval in milliseconds; it stays 1000 unless setCountDown changes it.
     */
    private long countDownInterval = 1000;
    private int style;
    private int type;

    public CommonDialog(Context context) {
        this(context, R.layout.mp_common_dialog);
    }

    public CommonDialog(Context context, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        root = getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        titleView = find(R.id.mp_dialog_title);
        contentView = find(R.id.mp_dialog_content);
        goldInfoView = find(R.id.mp_dialog_gold_info);
        leftButton = find(R.id.btn_1);
        rightButton = find(R.id.btn_2);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the popup stays open and the listener must call dismiss
                // itself; without one, either button simply closes it.
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        };
        if (leftButton != null) {
            leftButton.setOnClickListener(click);
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(click);
        }
    }

    /**
     * Returns null when the layout lacks the id or the view is not a TextView, so a custom layout
     * may leave out optional views; every caller checks for null.
     */
    private TextView find(int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? (TextView) v : null;
    }

    /**
     * Setting text also makes the view visible, so views hidden in the layout appear once they get
     * text; a missing view is skipped without error.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Layout variant chosen by the caller (1: message with title / count-down). */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /** Content variant chosen by the caller (1: exchange confirmation). */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        setText(contentView, content);
    }

    public void setContent(String title, String content) {
        setText(titleView, title);
        setText(contentView, content);
    }

    public CharSequence getContent() {
        return contentView != null ? contentView.getText() : null;
    }

    public void setLeftButton(String text) {
        setText(leftButton, text);
    }

    public void setRightButton(String text) {
        setText(rightButton, text);
    }

    public void setCancelText(String text) {
        setLeftButton(text);
    }

    public void setConfirmText(String text) {
        setRightButton(text);
    }

    /** Shows "lack / need / have" gold figures. */
    public void setGoldInfo(String lack, String need, String has) {
        // Example: lack "20", need "100" and has "80" give 还差20, two spaces, then 需要100金币，剩余80金币.
        // A null or empty lack drops the first part, and a null need or has becomes empty.
        StringBuilder sb = new StringBuilder();
        if (lack != null && lack.length() > 0) {
            sb.append("还差").append(lack).append("  ");
        }
        sb.append("需要").append(need == null ? "" : need).append("金币，剩余").append(has == null ? "" : has).append("金币");
        setText(goldInfoView, sb.toString());
    }

    public void setGoldInfoVisibility(int visibility) {
        if (goldInfoView != null) {
            goldInfoView.setVisibility(visibility);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setButtonClickListener(listener);
    }

    /**
     * Only stores the values; nothing runs until startCountDown, and a later call does not change
     * a timer that is already running.
     */
    public void setCountDown(int totalMillis, int intervalMillis) {
        countDownTotal = totalMillis;
        countDownInterval = intervalMillis;
    }

    public void setCountDownCallback(CountDownCallback callback) {
        this.countDownCallback = callback;
    }

    public void startCountDown() {
        // Cancelling first means a repeated start begins again from the full total instead of
        // running two timers; a total of zero or less starts nothing.
        cancelCountDown();
        if (countDownTotal <= 0) {
            return;
        }
        timer = new CountDownTimer(countDownTotal, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownCallback != null) {
                    countDownCallback.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // The field is cleared before the callback, so cancelCountDown finds no timer once
                // this one has finished.
                timer = null;
                if (countDownCallback != null) {
                    countDownCallback.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Cancelling stops further ticks, and onFinish is not delivered afterwards.
     */
    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
