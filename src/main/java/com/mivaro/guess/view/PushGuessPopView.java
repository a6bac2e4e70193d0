/*
 * The constructor fills the fixed texts, makes the choice buttons unclickable and starts loading
 * the gold and the question. When the question arrives with retCode "0", bindQuestion lays the
 * choices onto button slots and enables the buttons. A tap maps its slot to a choice, stops the
 * countdown and sends the bet through betSender, which reports back to this view. On success the
 * coin animation plays for the side stored in betType; on any failure a toast shows, the buttons
 * are enabled again and the countdown resumes.
 */
package com.mivaro.guess.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.mivaro.live.R;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live2.entity.param.LiveRealSubmitParam;
import com.mivaro.live2.entity.result.LiveRealSubmitResult;
import com.mivaro.live2.entity.result.SingleGuessBean;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A guess question pushed into the player: the question (by its id) with up to three choices and
 * the user's gold. Tapping a choice bets the pushed stake on it; after the bet the coins fly up
 * and the pop slides out, as after its countdown.
 */
abstract class PushGuessPopView extends GuessBaseView implements GuessPopButtonView.OnGuessPopButtonClickListener, ICallBackData {
    private final String questionId;
    private final String chipGold;
    private final TextView titleText;
    private final GuessPopButtonView buttons;
    private final RequestManager betSender = new RequestManager(this, false);
    private List<SingleGuessBean.DataBean.ChoiceBean> choices;
    private int betType;

    PushGuessPopView(Context context, String questionId, String chipGold, String kind) {
        super(context);
        this.questionId = questionId;
        this.chipGold = chipGold;
        ((TextView) contentView.findViewById(R.id.guess_push_kind)).setText(kind);
        titleText = (TextView) contentView.findViewById(R.id.guess_push_title);
        buttons = (GuessPopButtonView) contentView.findViewById(R.id.guess_push_buttons);
        buttons.getLeftLayout().setTag(GuessPopButtonView.TYPE_LEFT);
        buttons.getCenterLayout().setTag(GuessPopButtonView.TYPE_CENTER);
        buttons.getRightLayout().setTag(GuessPopButtonView.TYPE_RIGHT);
        buttons.setOnGuessPopButtonClickListener(this);
        // Stays off until bindQuestion has filled choices; bet also returns early while choices is
        // null or empty.
        buttons.setClickable(false);
        loadGoldCount((TextView) contentView.findViewById(R.id.guess_push_gold));
        loadQuestion();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.guess_push_pop_content;
    }

    @Override
    protected GuessPopButtonView getBtnLayout() {
        return buttons;
    }

    /** Shown after delayMillis, sliding in when animate, at once otherwise. */
    public void show(boolean animate, int delayMillis) {
        // The choice between sliding in and appearing at once is made when the runnable runs on
        // uiHandler, after delayMillis.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animate) {
                    show();
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        }, delayMillis);
    }

    public void moveUp(int distance) {
        moveUpBy(distance);
    }

    public void moveDown(int distance) {
        moveDownBy(distance);
    }

    private void loadQuestion() {
        // Results are observed on the main thread because bindQuestion changes views; on an error
        // or a non-"0" retCode the buttons stay unclickable and no choice is shown.
        LiveListApi.getGuessSingleObservable(questionId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SingleGuessBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SingleGuessBean bean) {
                        if (bean != null && "0".equals(bean.retCode) && bean.data != null) {
                            bindQuestion(bean.data);
                        }
                    }
                });
    }

    private void bindQuestion(SingleGuessBean.DataBean data) {
        titleText.setText(data.title);
        // Kept so that bet can map a tapped slot back to a choice.
        choices = data.choiceList;
        TextView[] names = {buttons.getBtnLeft(), buttons.getBtnCenter(), buttons.getBtnRight()};
        TextView[] odds = {buttons.getBtnLeftOdds(), buttons.getBtnCenterOdds(), buttons.getBtnRightOdds()};
        View[] layouts = {buttons.getLeftLayout(), buttons.getCenterLayout(), buttons.getRightLayout()};
        // two choices take the outer buttons, three all of them
        int[] slots = choices != null && choices.size() == 2 ? new int[]{0, 2} : new int[]{0, 1, 2};
        // Every slot is hidden first, so only the slots filled below are visible, and slots left
        // over from an earlier bind disappear.
        for (View layout : layouts) {
            layout.setVisibility(View.GONE);
        }
        // Stops at the slot count, so with four choices only the first three are shown.
        for (int i = 0; choices != null && i < choices.size() && i < slots.length; i++) {
            SingleGuessBean.DataBean.ChoiceBean choice = choices.get(i);
            // For guessType "HAD", showText replaces text when it is present.
            names[slots[i]].setText("HAD".equals(data.guessType) && choice.showText != null ? choice.showText : choice.text);
            odds[slots[i]].setText(choice.odds);
            layouts[slots[i]].setVisibility(View.VISIBLE);
        }
        buttons.setClickable(true);
    }

    private void bet(int type, int slot) {
        if (choices == null || choices.isEmpty()) {
            return;
        }
        // The slot is the button position. With two choices the buttons used are 0 and 2, so slot
        // 2 maps to index 1; with three, slot equals index, e.g. a center tap gives slot 1 and
        // index 1.
        int index = choices.size() == 2 ? (slot == 0 ? 0 : 1) : slot;
        // Guards shorter lists, e.g. one choice: a right tap gives index 2, which is past the
        // list.
        if (index >= choices.size()) {
            return;
        }
        // Stopped before sending so the countdown cannot run out while the bet is pending; both
        // failure paths resume it.
        cancelCountDown();
        // Remembered for showPayCoinAnimation, which runs only when the answer arrives.
        betType = type;
        LiveRealSubmitParam param = new LiveRealSubmitParam();
        param.questionId = questionId;
        param.optionId = choices.get(index).cid;
        param.goldNum = chipGold;
        betSender.sendRequest(param, false);
    }

    @Override
    public void onLeftClicked() {
        bet(GuessPopButtonView.TYPE_LEFT, 0);
    }

    @Override
    public void onCenterClicked() {
        bet(GuessPopButtonView.TYPE_CENTER, 1);
    }

    @Override
    public void onRightClicked() {
        bet(GuessPopButtonView.TYPE_RIGHT, 2);
    }

    /**
     * A tap on the odds places the same bet as a tap on the choice name.
     */
    @Override
    public void onLeftOddsClicked() {
        onLeftClicked();
    }

    @Override
    public void onCenterOddsClicked() {
        onCenterClicked();
    }

    @Override
    public void onRightOddsClicked() {
        onRightClicked();
    }

    @Override
    public void resolveResultData(IResult result) {
        // Success needs both the result type and retCode "0"; a null result (empty body) goes to
        // the failure branch with the generic toast.
        if (result instanceof LiveRealSubmitResult && "0".equals(((LiveRealSubmitResult) result).retCode)) {
            showPayCoinAnimation(betType, chipGold);
        } else {
            // Shows the server's retMsg when the result has the expected type, else a fixed
            // failure text.
            ToastUtils.showToast(result instanceof LiveRealSubmitResult ? ((LiveRealSubmitResult) result).retMsg : "投注失败");
            buttons.setClickable(true);
            resumeCountDown();
        }
    }

    @Override
    public void onRequestError(VolleyError error) {
        // Network, timeout, status or parse failure: the user may tap again before the countdown
        // ends.
        ToastUtils.showToast("投注失败，请稍后再试");
        buttons.setClickable(true);
        resumeCountDown();
    }
}
