/*
 * Shows one landscape guessing question with its two options, join count, correct count and a
 * ticking mm:ss countdown, and passes option, close and login events to a GuessQuestionListener.
 * Callers fill in the texts through the setters. The countdown runs only after
 * setIsShowView(true), so that call has to come before startCountdown. The countdown state
 * (remainingMillis, handler, countdownRunnable) is shared between scheduleCountdown and the static
 * CountdownRunnable. The runnable reaches the view through a weak reference and reposts itself
 * every second until time runs out, then calls onCountdownFinished.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.SubjectDataEntity;
import com.mivaro.live2.utils.ServerTimeUtils;

import java.lang.ref.WeakReference;

/**
 * 功能：横屏竞猜答题View
 */

public class LandscapeGuessQuestionView extends LinearLayout implements View.OnClickListener {
    private TextView correctNumText, remainTimeText, questionSequenceText, currentNumberText, questionContentText, joinNumText,
            optionOneContentText, optionOneRateText, optionTwoContentText, optionTwoRateText;
    private LinearLayout correctLayout;
    /**
     * Created anew on every scheduleCountdown call. The no-argument Handler binds to the calling
     * thread's Looper, so startCountdown must run on a thread that has one, normally the main
     * thread.
     */
    private Handler handler;
    private CountdownRunnable countdownRunnable;
    private RelativeLayout successLayout;
    private TextView answerTipContentText;
    /**
     * Gate for the countdown. It is false by default, so nothing is scheduled until
     * setIsShowView(true), and a running tick stops reposting as soon as it turns false.
     */
    private boolean isShowView;
    private Context context;
    /**
     * Milliseconds still left. CountdownRunnable lowers it by 1000 on each tick.
     */
    private long remainingMillis;

    private GuessQuestionListener listener;
    /**
     * Passed unchanged to onOptionOneClicked and onOptionTwoClicked. It stays null until
     * setSubjectDataEntity is called.
     */
    private SubjectDataEntity subjectDataEntity;

    public void setOnLandscapeGuessQuetionListener(GuessQuestionListener listener) {
        this.listener = listener;
    }

    public void setSubjectDataEntity(SubjectDataEntity dataEntity){
        this.subjectDataEntity = dataEntity;
    }

    public LandscapeGuessQuestionView(Context context) {
        this(context, null);
    }

    public LandscapeGuessQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates with this view as the attached root, so the findViewById lookups below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.app_item_landscape_guess_question, this, true);

        correctNumText = (TextView) findViewById(R.id.tv_answer_correct_num);
        remainTimeText = (TextView) findViewById(R.id.tv_answer_remain_time);
        questionSequenceText = (TextView) findViewById(R.id.tv_answer_question_sequence);
        currentNumberText = (TextView) findViewById(R.id.tv_answer_question_current);
        questionContentText = (TextView) findViewById(R.id.tv_answer_question_content);
        joinNumText = (TextView) findViewById(R.id.tv_answer_question_join_num);

        optionOneContentText = (TextView) findViewById(R.id.tv_answer_option_one_content);
        optionOneRateText = (TextView) findViewById(R.id.tv_answer_option_one_join_rate);

        optionTwoContentText = (TextView) findViewById(R.id.tv_answer_option_two_content);
        optionTwoRateText = (TextView) findViewById(R.id.tv_answer_option_two_join_rate);

        correctLayout = (LinearLayout) findViewById(R.id.ll_answer_correct);
        successLayout = (RelativeLayout) findViewById(R.id.rl_answer_success);

        answerTipContentText = (TextView) findViewById(R.id.tv_landscape_answering_tip_content);

        findViewById(R.id.iv_landscape_guess_close).setOnClickListener(this);
        findViewById(R.id.ll_question_answer_option_one).setOnClickListener(this);
        findViewById(R.id.ll_question_answer_option_two).setOnClickListener(this);
    }

    /**
     * 设置答题成功区域是否可见
     */
    public void setAnswerSuccessVisible(boolean visible) {
        if (visible) {
            successLayout.setVisibility(VISIBLE);
        } else {
            successLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置答题成功区域的提示内容
     */
    public void setAnswerSuccessTipContent(String tipContent){
        // A null or empty tip leaves the text shown before in place, so this method cannot clear
        // it.
        if (!TextUtils.isEmpty(tipContent)) {
            answerTipContentText.setText(tipContent);
        }
    }

    /**
     * 设置正确答题数量
     */
    public void setAnswerCorrectNum(String correctNum) {
        correctNumText.setText(correctNum);
    }

    /**
     * 重置正确答题数量为0
     */
    public void resetCorrectNum() {
        correctNumText.setText("0");
    }

    /**
     * 设置题目序号
     */
    public void setAnswerQuestionSequence(String sequence) {
        questionSequenceText.setText(sequence);
    }

    /**
     * 开始倒计时
     * @param timeText 初始显示的时间文本
     * @param remainingMillis 剩余时间的毫秒数
     */
    public void startCountdown(String timeText, long remainingMillis){
        // The given text is shown first. Later ticks overwrite it with values computed from
        // remainingMillis, so the two should describe the same time.
        remainTimeText.setText(timeText);
        this.remainingMillis = remainingMillis;
        scheduleCountdown();
    }

    /**
     * Cancels any pending tick and starts a fresh one-second chain. Calling startCountdown again
     * therefore restarts the timer rather than running two chains side by side.
     */
    private void scheduleCountdown() {
        // While the view is marked hidden nothing is scheduled, and the text from startCountdown
        // stays frozen.
        if (!isShowView) {
            return;
        }
        // A zero or negative start schedules nothing, so onCountdownFinished is never called in
        // that case.
        if (remainingMillis > 0) {
            if (handler != null && countdownRunnable != null) {
                handler.removeCallbacks(countdownRunnable);
            }else if(handler != null){
                handler.removeCallbacks(null);
            }
            handler = new Handler();
            countdownRunnable = new CountdownRunnable(this);
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    /**
     * Removes the pending tick when the view leaves the window. The countdown does not resume on
     * reattach unless startCountdown is called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(handler != null && countdownRunnable != null){
            handler.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * 设置View是否显示，倒计时只在显示时进行
     */
    public void setIsShowView(boolean isShowView){
        this.isShowView = isShowView;
    }

    /**
     * Static, and holds the view only through a WeakReference, so a queued tick does not keep a
     * detached view alive.
     */
    private static class CountdownRunnable implements Runnable{
        private WeakReference<LandscapeGuessQuestionView> viewRef;
        public CountdownRunnable(LandscapeGuessQuestionView questionView){
            viewRef = new WeakReference<>(questionView);
        }

        @Override
        public void run() {
            LandscapeGuessQuestionView questionView = viewRef.get();
            // Ends the chain without reposting if the view has been collected or marked hidden.
            if (questionView == null || !questionView.isShowView) {
                return;
            }
            // Example: 65000 becomes 64000, time is 64 s, shown as 01:04. Integer division
            // truncates, so 1500 becomes 500 and shows 00:00, and the finish fires only on the
            // next tick.
            long newRemainingMillis = questionView.remainingMillis - 1000;
            if (newRemainingMillis > 0) {
                int time = (int) (newRemainingMillis / 1000);
                String mm = ServerTimeUtils.padTwoDigits(time / 60);
                String ss = ServerTimeUtils.padTwoDigits(time % 60);
                String timeText = mm + ":" + ss;
                questionView.remainTimeText.setText(timeText);
                questionView.remainingMillis = newRemainingMillis;
                // Reposts the same runnable, so a single chain keeps running until time is up.
                questionView.handler.postDelayed(questionView.countdownRunnable, 1000);
            } else {
                // Last tick: shows zero, notifies the listener once and posts nothing more.
                questionView.remainTimeText.setText("00:00");
                if (questionView.listener != null) {
                    questionView.listener.onCountdownFinished();
                }
            }

        }
    }

    /**
     * 设置参与人数
     */
    public void setAnswerQuestionJoinNum(String joinNum){
        // The string resource is a format pattern, and joinNum is substituted into it.
        String join = context.getResources().getString(R.string.app_landscape_guess_join_person_num);
        join = String.format(join, joinNum);
        joinNumText.setText(join);
    }

    /**
     * 设置问题内容
     */
    public void setQuestionContent(String questionContent){
        questionContentText.setText(questionContent);
    }

    /**
     * 设置当前的题目
     */
    public void setQuestionCurrentNumber(String currentNumber){
        currentNumberText.setText(currentNumber);
    }

    /**
     * 设置选项内容
     */
    public void setOptionContents(String optionOneContent, String optionTwoContent){
        optionOneContentText.setText(optionOneContent);
        optionTwoContentText.setText(optionTwoContent);
    }

    /**
     * 设置选项参与率
     */
    public void setOptionRates(String optionOneRate, String optionTwoRate) {
        // A null or empty rate hides its text rather than showing a blank. A non-empty rate makes
        // the text visible again and sets it.
        if (TextUtils.isEmpty(optionOneRate)) {
            optionOneRateText.setVisibility(GONE);
        } else {
            optionOneRateText.setVisibility(VISIBLE);
            optionOneRateText.setText(optionOneRate);
        }
        if (TextUtils.isEmpty(optionTwoRate)) {
            optionTwoRateText.setVisibility(GONE);
        } else {
            optionTwoRateText.setVisibility(VISIBLE);
            optionTwoRateText.setText(optionTwoRate);
        }
    }

    public void setAnswerQuestionContent(SubjectDataEntity subjectInfoEntity){
    }

    /**
     * Option clicks check login first, and a logged-out user gets onLoginRequired instead of an
     * answer. Close needs no login. With no listener set, every click is ignored.
     */
    @Override
    public void onClick(View v) {
        //选择选项一回答
        if (R.id.ll_question_answer_option_one == v.getId()) {
            if (PPUserAccessManager.isLogin()) {
                if (listener != null) {
                    listener.onOptionOneClicked(subjectDataEntity);
                }
            } else {
                if (listener != null) {
                    listener.onLoginRequired();
                }
            }
        } else if (R.id.ll_question_answer_option_two == v.getId()) {
            if (PPUserAccessManager.isLogin()) {
                if (listener != null) {
                    listener.onOptionTwoClicked(subjectDataEntity);
                }
            } else {
                if (listener != null) {
                    listener.onLoginRequired();
                }
            }
        } else if(R.id.iv_landscape_guess_close == v.getId()){
            if (listener != null) {
                listener.onCloseClicked();
            }
        }
    }

    /**
     * onCountdownFinished runs on the Looper of the thread that started the countdown. The other
     * callbacks come from clicks.
     */
    public interface GuessQuestionListener{
        void onCountdownFinished();
        void onLoginRequired();
        void onCloseClicked();
        void onOptionOneClicked(SubjectDataEntity dataEntity);
        void onOptionTwoClicked(SubjectDataEntity dataEntity);
    }
}
