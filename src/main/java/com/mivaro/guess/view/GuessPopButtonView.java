/*
 * Row of three betting options, each a layout holding an option text and an odds text, that
 * reports clicks to one listener. onClick switches on the clicked layout's tag. A TYPE_LEFT,
 * TYPE_CENTER or TYPE_RIGHT tag records the choice, calls the listener, locks all three options
 * and paints the chosen one orange. An ALT tag records the choice and calls the odds callback
 * without locking. selectedType links the click to setCurrentBackground, which finds the layout
 * whose tag equals it, and GuessBaseView reads the layouts' positions through the getters to place
 * its coin animation.
 */
package com.mivaro.guess.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

/**
 * Desc: 推送框 按钮组合
 */
public class GuessPopButtonView extends LinearLayout implements View.OnClickListener {

    /**
     * Click types compared against the layouts' tags; each ALT value is the odds variant of the
     * base value three below it.
     */
    public static final int TYPE_LEFT = 1;
    public static final int TYPE_CENTER = 2;
    public static final int TYPE_RIGHT = 3;
    public static final int TYPE_LEFT_ALT = 4;
    public static final int TYPE_CENTER_ALT = 5;
    public static final int TYPE_RIGHT_ALT = 6;

    private OnGuessPopButtonClickListener clickListener;
    /**
     * 左投注选项按钮
     */
    private TextView                      leftText;
    /**
     * 中投注选项按钮
     */
    private TextView                      centerText;
    /**
     * 右投注选项按钮
     */
    private TextView                      rightText;

    /**
     * 左赔率按钮
     */
    private TextView leftOdds;
    /**
     * 中赔率按钮
     */
    private TextView centerOdds;
    /**
     * 右赔率按钮
     */
    private TextView rightOdds;

    protected LinearLayout    leftLayout;
    protected LinearLayout centerLayout;
    protected LinearLayout  rightLayout;

    protected final int  animationDuration  = 300;
    /**
     * Last type clicked; setCurrentBackground compares it with each layout's tag.
     */
    protected int selectedType;

    protected Context context;

    /**
     * Delegates to the three-argument constructor so every path sets the context and inflates the
     * layout once.
     */
    public GuessPopButtonView(Context context) {
        this(context, null);
    }

    public GuessPopButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessPopButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_guess_pop_button, this, true);
        leftLayout = (LinearLayout) findViewById(R.id.btn_left_layout);
        centerLayout = (LinearLayout) findViewById(R.id.btn_center_layout);
        rightLayout = (LinearLayout) findViewById(R.id.btn_right_layout);

        leftText = (TextView) findViewById(R.id.btn_left);
        centerText = (TextView) findViewById(R.id.btn_center);
        rightText = (TextView) findViewById(R.id.btn_right);

        leftOdds = (TextView) findViewById(R.id.btn_left_odds);
        centerOdds = (TextView) findViewById(R.id.btn_center_odds);
        rightOdds = (TextView) findViewById(R.id.btn_right_odds);

        // The three option layouts carry the click listener; all choices arrive through their
        // tags.
        leftLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are ignored entirely, so no selection is recorded and nothing
        // locks.
        if (clickListener == null) {
            return;
        }
        // Tags are cast to int, so every option layout must carry an Integer tag before it can be
        // clicked.
        switch ((int) view.getTag()) {
            case TYPE_LEFT:
                selectedType = TYPE_LEFT;
                clickListener.onLeftClicked();
                // Locks the three option layouts through the overridden setClickable, so a second
                // option cannot be picked.
                setClickable(false);
                setCurrentBackground(R.drawable.bg_horizontal_guess_btn_orange);
                break;
            case TYPE_CENTER:
                selectedType = TYPE_CENTER;
                clickListener.onCenterClicked();
                setClickable(false);
                setCurrentBackground(R.drawable.bg_horizontal_guess_btn_orange);
                break;
            case TYPE_RIGHT:
                selectedType = TYPE_RIGHT;
                clickListener.onRightClicked();
                setClickable(false);
                setCurrentBackground(R.drawable.bg_horizontal_guess_btn_orange);
                break;
            // Odds variants leave the options clickable and the background unchanged; the left and
            // centre variants also record a click event.
            case TYPE_LEFT_ALT:
                selectedType = TYPE_LEFT_ALT;
                clickListener.onLeftOddsClicked();
                StatisticTracker.trackClickUpi("20000394", "直播模块-直播详情页-竞猜推送", getContext());
                break;
            case TYPE_CENTER_ALT:
                selectedType = TYPE_CENTER_ALT;
                clickListener.onCenterOddsClicked();
                StatisticTracker.trackClickUpi("20000393", "直播模块-直播详情页-竞猜推送", getContext());
                break;
            case TYPE_RIGHT_ALT:
                selectedType = TYPE_RIGHT_ALT;
                clickListener.onRightOddsClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 设置按钮监听器
     */
    public void setOnGuessPopButtonClickListener(OnGuessPopButtonClickListener listener) {
        this.clickListener = listener;
    }

    public TextView getBtnLeft() {
        return leftText;
    }

    public TextView getBtnCenter() {
        return centerText;
    }

    public TextView getBtnRight() {
        return rightText;
    }

    public TextView getBtnLeftOdds() {
        return leftOdds;
    }

    public TextView getBtnCenterOdds() {
        return centerOdds;
    }

    public TextView getBtnRightOdds() {
        return rightOdds;
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    public View getCenterLayout() {
        return centerLayout;
    }

    public View getRightLayout() {
        return rightLayout;
    }

    /**
     * Empties the three odds texts; the option texts stay.
     */
    public void clearOdds() {
        leftOdds.setText("");
        centerOdds.setText("");
        rightOdds.setText("");
    }

    @Override
    public void setClickable(boolean clickable) {
        leftLayout.setClickable(clickable);
        centerLayout.setClickable(clickable);
        rightLayout.setClickable(clickable);
    }

    public void setCurrentBackground(int resid) {
        // Checks left, centre, then right and paints only the first layout whose tag equals
        // selectedType; layouts without a tag are skipped, and with no match nothing changes.
        if (leftLayout.getTag() != null && selectedType == (int) leftLayout.getTag()) {
            leftLayout.setBackgroundResource(resid);
        } else if(centerLayout.getTag() != null && selectedType == (int) centerLayout.getTag()) {
            centerLayout.setBackgroundResource(resid);
        } else if(rightLayout.getTag() != null && selectedType == (int) rightLayout.getTag()) {
            rightLayout.setBackgroundResource(resid);
        }
    }

    /**
     * 内部点击按钮监听器
     */
    public interface OnGuessPopButtonClickListener {
        /**
         * 左按钮点击事件
         */
        void onLeftClicked();
        /**
         * 中按钮点击事件
         */
        void onCenterClicked();
        /**
         * 右按钮点击事件
         */
        void onRightClicked();

        /**
         * 左赔率点击事件
         */
        void onLeftOddsClicked();

        /**
         * 中赔率点击事件
         */
        void onCenterOddsClicked();

        /**
         * 右赔率点击事件
         */
        void onRightOddsClicked();
    }

    /**
     * No-op adapter letting anonymous listeners override just the callbacks they need.
     */
    class PopButtonAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {}

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }
}
