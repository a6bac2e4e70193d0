/*
 * A full-screen popup that bets gold on one guess choice; the constructor fills it in, shows it
 * and starts loading the user's gold balance. Up to six stake buttons come from the chip-in
 * settings, and choosing one sets stake and shows the win at the choice's odds. stake, goldLimit
 * and goldCount decide through stakeProblem whether the confirm button is enabled and what it
 * says. The balance reply and every stake change re-run that check, and submitGuess checks again
 * before sending.
 */
package com.mivaro.live2.quizhall;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.SubmitGuessEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.logic.presenter.SubmitGuessPresenter;
import com.mivaro.live2.entity.ChipinBean;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The betting pop of the quiz hall and after-match quiz (layout liveguess_pop): one choice of a
 * gold guess, the six stakes of the match's chip-in settings, the user's gold and the win the
 * stake would bring at the choice's odds. Betting needs a signed-in user; a stake above the
 * single-bet limit or the balance is not sent.
 */
public class LiveQuizGuessPop extends PopupWindow implements View.OnClickListener {
    /**
     * Paired by index with STAKE_TEXTS: the stake at list position i is written into
     * STAKE_TEXTS[i] and chosen with STAKE_BUTTONS[i].
     */
    private static final int[] STAKE_BUTTONS = {R.id.button_1, R.id.button_2, R.id.button_3,
            R.id.button_4, R.id.button_5, R.id.button_6};
    private static final int[] STAKE_TEXTS = {R.id.bet_1, R.id.bet_2, R.id.bet_3, R.id.bet_4,
            R.id.bet_5, R.id.bet_6};

    private final Context context;
    private final View contentView;
    private final TextView resultText;
    private final TextView coinText;
    private final Button guessButton;
    private final String choiceId, titleId, matchId, line, odds;
    private List<String> stakes;
    /**
     * The single-bet limit; at 0 or below, stakeProblem skips the limit check.
     */
    private int goldLimit;
    /**
     * -1 means the balance is not known yet; the balance check is skipped until loadGold stores a
     * value.
     */
    private int goldCount = -1;
    /**
     * The chosen stake in gold; while it is 0 or less, stakeProblem blocks the bet.
     */
    private int stake;
    private String ruleUrl;

    public LiveQuizGuessPop(Context context, ChipinBean chipinBean, String choiceId, String titleId,
                            String matchId, String programId, String status, String title,
                            String refreshUrl, String refreshTime, String lines, String odds) {
        this.context = context;
        this.choiceId = choiceId;
        this.titleId = titleId;
        this.matchId = matchId;
        this.line = lines;
        this.odds = odds;
        contentView = LayoutInflater.from(context).inflate(R.layout.liveguess_pop, null);
        ((TextView) contentView.findViewById(R.id.guess_type)).setText(title == null ? "" : title);
        ((TextView) contentView.findViewById(R.id.now_per)).setText(odds == null ? "" : odds);
        resultText = (TextView) contentView.findViewById(R.id.number_result);
        coinText = (TextView) contentView.findViewById(R.id.number_coin);
        guessButton = (Button) contentView.findViewById(R.id.guess);
        guessButton.setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        contentView.findViewById(R.id.root_view).setOnClickListener(this);
        // Without chip-in data, stakes stays null: every stake button is hidden, no stake is
        // chosen and stake stays 0.
        if (chipinBean != null && chipinBean.getData() != null) {
            stakes = chipinBean.getData().goldOptionList;
            goldLimit = SafeNumberParser.parseInt(chipinBean.getData().goldLimit);
            ruleUrl = chipinBean.getData().goldGuessRuleUrl;
        }
        for (int i = 0; i < STAKE_BUTTONS.length; i++) {
            View button = contentView.findViewById(STAKE_BUTTONS[i]);
            button.setOnClickListener(this);
            // Stakes beyond the sixth are ignored; with fewer stakes, the unused buttons are
            // hidden.
            if (stakes != null && i < stakes.size()) {
                ((TextView) contentView.findViewById(STAKE_TEXTS[i])).setText(stakes.get(i));
            } else {
                button.setVisibility(View.GONE);
            }
        }
        if (stakes != null && !stakes.isEmpty()) {
            // The first stake is chosen up front, so the win and the button state are filled in
            // before any tap.
            selectStake(0);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The popup is focusable, outside-touchable and has a background, so touches outside it
        // and the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        // The popup shows itself here, at the bottom-left of the window; callers only build it.
        showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // The balance is requested only after the popup is showing, so the stake check runs
        // without it until it arrives.
        loadGold();
    }

    /** Link of the gold-guess rules page. */
    public void setRuleUrl(String ruleUrl) {
        if (!TextUtils.isEmpty(ruleUrl)) {
            this.ruleUrl = ruleUrl;
        }
    }

    private void loadGold() {
        // When signed out, the balance stays blank and goldCount stays -1.
        if (!PPUserAccessManager.isLogin()) {
            coinText.setText("");
            return;
        }
        // The user name and token go in the query string of the balance URL.
        LiveListApi.getGoldenHaveObservable(SportsServiceUrls.userGoldCountActiveUrl + "?username="
                + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoldenAccountEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GoldenAccountEntity entity) {
                        // Only a "0" retCode updates the balance; an error or any other reply
                        // leaves goldCount at -1.
                        if (entity != null && "0".equals(entity.retCode) && entity.data != null) {
                            goldCount = entity.data.goldCount;
                            coinText.setText(String.valueOf(goldCount));
                            // The current stake is checked again now that the balance is known.
                            updateGuessButton();
                        }
                    }
                });
    }

    private void selectStake(int index) {
        for (int i = 0; i < STAKE_BUTTONS.length; i++) {
            // Only the chosen button is marked selected, so the highlight moves with the choice.
            contentView.findViewById(STAKE_BUTTONS[i]).setSelected(i == index);
        }
        // BigDecimal avoids float rounding, and intValue drops the fraction. Example: odds "1.85"
        // with stake "100" show 185; odds "1.555" with stake 10 give 15.55, shown as 15. Empty
        // odds show 0.
        stake = SafeNumberParser.parseInt(stakes.get(index));
        BigDecimal rate = new BigDecimal(TextUtils.isEmpty(odds) ? "0" : odds);
        resultText.setText(String.valueOf(rate.multiply(new BigDecimal(stake)).intValue()));
        updateGuessButton();
    }

    /** The reason the stake can't be sent, or null. */
    private String stakeProblem() {
        // The first failing check wins. Example: with limit 500, balance 300 and stake 1000, the
        // limit message is shown even though the balance is also too low.
        if (stake <= 0) {
            return "请选择投注金币";
        }
        if (goldLimit > 0 && stake > goldLimit) {
            return "单笔投注不能超过" + goldLimit;
        }
        if (goldCount >= 0 && stake > goldCount) {
            return "金币不足";
        }
        return null;
    }

    private void updateGuessButton() {
        String problem = stakeProblem();
        // The confirm button shows the problem as its text and is disabled until there is none.
        guessButton.setText(problem == null ? "确认投注" : problem);
        guessButton.setEnabled(problem == null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and taps on the root view both close the popup without sending anything.
        if (id == R.id.cancel || id == R.id.root_view) {
            dismiss();
        } else if (id == R.id.guess) {
            submitGuess();
        } else {
            // Any other click is matched against the six stake buttons.
            for (int i = 0; i < STAKE_BUTTONS.length; i++) {
                if (id == STAKE_BUTTONS[i]) {
                    selectStake(i);
                }
            }
        }
    }

    private void submitGuess() {
        // The checks run again at send time, because the balance or the sign-in state may have
        // changed since the button was enabled.
        if (stakeProblem() != null || !PPUserAccessManager.isLogin()) {
            return;
        }
        // The button stays unclickable while the request is in flight, so a second tap can't send
        // the bet twice; both callbacks restore it.
        guessButton.setClickable(false);
        new SubmitGuessPresenter(choiceId, titleId, String.valueOf(stake), matchId, line, "10").submitGuess()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SubmitGuessEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        guessButton.setClickable(true);
                        ToastUtils.showToast("投注失败，请稍后再试");
                    }

                    @Override
                    public void onNext(SubmitGuessEntity result) {
                        guessButton.setClickable(true);
                        // Only retCode "0" closes the popup; any other reply keeps it open and
                        // shows the server's retMsg.
                        if (result != null && "0".equals(result.retCode)) {
                            dismiss();
                            ToastUtils.showToast("投注成功,请前往竞猜记录中查询");
                        } else {
                            ToastUtils.showToast(result == null ? "投注失败" : result.retMsg);
                        }
                    }
                });
    }
}
