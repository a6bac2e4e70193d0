/*
 * A full-screen bottom popup where the user stakes gold coins on one option of a live quiz
 * question and sees the payout they would get. The constructor builds the views, shows the window,
 * and loads the bet data, in that order. The first preset amount is then selected by a simulated
 * click. The preset buttons, the free-entry field and the all-in button all write the shared
 * betGold field. After each change updateResultNumber recomputes the payout, and
 * refreshGuessButton restyles the submit button and reports whether a bet may be sent. Submitting
 * posts the stake and reacts to the server's result code; a logged-out user is sent through login,
 * and the coin balance is re-fetched afterwards.
 */
package com.mivaro.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.SafeNumberParser;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.IntentRouter;
import com.mivaro.LiveApplication;
import com.mivaro.live.R;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.GuessRefreshEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.entity.result.GuessListBean;
import com.mivaro.live.logic.presenter.GuessRefreshPresenter;
import com.mivaro.live2.entity.ChipinBean;
import com.mivaro.live2.entity.param.LiveRealSubmitParam;
import com.mivaro.live2.entity.result.LiveRealQuizResult;
import com.mivaro.live2.entity.result.LiveRealSubmitResult;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.live2.view.GoldenDoubleView;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The popup is its own click listener for every control and also implements ICallBackData. Both
 * the coin balance fetches and the odds refresh reach the views through the handler or main-thread
 * observers.
 */
public class LiveRealQuizGuessPop extends PopupWindow implements View.OnClickListener, ICallBackData {
    /**
     * Message codes for handler: this one carries new odds text in msg.obj, and MSG_GOLD_UPDATED
     * signals that goldCount changed.
     */
    private static final int MSG_ODDS_UPDATED = 1;
    private String matchId;
    private String optionId;
    private String gameId;
    private String titleId;
    private String questionId;
    private String typeName;
    private String statsKey;
    private String pageKey;
    private LinearLayout oddsLayout;
    private ScrollView scrollView;
    private RelativeLayout winLayout;
    private ImageView cancelButton;
    private ImageView clearButton;
    private Button guessButton;
    private ImageView bannerImage;
    private EditText numberEdit;
    private TextView typeText;
    private TextView oddsText;
    private TextView coinText;
    private TextView resultText;
    private RelativeLayout button1;
    private RelativeLayout button2;
    private RelativeLayout button3;
    private RelativeLayout button4;
    private RelativeLayout button5;
    private RelativeLayout button6;
    private TextView betText1;
    private TextView betText2;
    private TextView betText3;
    private TextView betText4;
    private TextView betText5;
    private TextView betText6;
    private GoldenDoubleView doubleView;
    private LinearLayout rootView;
    private Context context;
    /**
     * Payout multiplier from the question's winNTimes; it starts at 1 and is only changed by
     * refreshGuessData when the multiplier view first becomes visible.
     */
    private int multiple = 1;
    private String trackKey;
    private ChipinBean chipinBean;
    private GuessActionListener actionListener;
    private Fragment fragment;
    /**
     * The user's current coin balance as last fetched from the server; it stays 0 while logged out
     * or until the first fetch returns.
     */
    private int goldCount = 0;
    private static final int MSG_GOLD_UPDATED = 2;
    private String jumpType;
    private String jumpUrl;
    private BetSuccessListener betSuccessListener;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Both flags must be true for a bet to be allowed; refreshGuessData sets them from the
     * question status and the choice status, each being open only when it equals "1".
     */
    private boolean optionOpen = true;
    private boolean choiceOpen = true;
    /**
     * Starts as the line value delivered with the GoldEntity and is replaced only when a refresh
     * carries refreshChoiceFlag "1".
     */
    private String line = "";
    /**
     * The stake in coins that every other method reads; it is written by the preset buttons, the
     * text field, the all-in button and the post-login refresh, and -1 is treated as a special
     * case by submitBet.
     */
    private int betGold = 0;
    private NoticeTrigger noticeTrigger = new NoticeTrigger();
    /**
     * Largest single stake, parsed from realGuessGoldLimit; refreshGuessButton rejects any stake
     * at or above it, but only when it is positive.
     */
    private int maxSingleBet;
    /**
     * True only after the sixth (all-in) button is pressed; it makes a post-login balance refresh
     * recompute the stake from the new balance, and typing into the field or choosing a preset
     * clears it.
     */
    private boolean allInMode = false;
    private LiveRealQuizResult.Questions questions;
    /**
     * Coins already staked on this option (selfGoldNum) and on the opposing option (otherGoldNum);
     * both stay 0 when no question options are passed in, which makes the payout equal to the
     * stake.
     */
    private float selfGoldNum;
    private float otherGoldNum;
    private View contentView;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the popup. Updates posted here run in a later pass of that loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the refreshed odds, then recomputes the payout for the current stake.
            if (msg.what == MSG_ODDS_UPDATED) {
                String odds = (String) msg.obj;
                oddsText.setText(odds);
                updateResultNumber();
            } else if (msg.what == MSG_GOLD_UPDATED) {
                coinText.setText(goldCount + "");
                refreshGuessButton();
            }
        }
    };
    private String extra;

    /**
     * Shorter form that leaves statsKey, pageKey, extra and questions unset. Without questions,
     * initBetData cannot fill selfGoldNum or otherGoldNum, so the payout shown is just the stake.
     */
    public LiveRealQuizGuessPop(Context context, GoldEntity chipinBean, String optionId, String questionId, String matchId, String statsKey, String pageKey, String typeName, String gameId, String titleId) {
        this.chipinBean = chipinBean.chipinBean;
        this.optionId = optionId;
        this.line = chipinBean.lines;
        this.typeName = typeName;
        this.questionId = questionId;
        this.gameId = gameId;
        this.titleId = titleId;
        this.matchId = matchId;
        this.context = context;
        // The order matters. showPopup needs contentView and uses button1 as its anchor, both
        // created by initViews, and initBetData fills views and calls button1.performClick on
        // them.
        initViews();
        showPopup();
        initBetData();
    }

    /**
     * Full form that also keeps the statistics keys, the extra value and the question, whose
     * options supply the pool sizes used by updateResultNumber.
     */
    public LiveRealQuizGuessPop(Context context, GoldEntity chipinBean, String optionId, String questionId, String matchId, String statsKey, String pageKey, String typeName, String gameId, String titleId, LiveRealQuizResult.Questions questions, String extra) {
        this.chipinBean = chipinBean.chipinBean;
        this.optionId = optionId;
        this.line = chipinBean.lines;
        this.typeName = typeName;
        this.questionId = questionId;
        this.gameId = gameId;
        this.titleId = titleId;
        this.matchId = matchId;
        this.statsKey = statsKey;
        this.pageKey = pageKey;
        this.context = context;
        this.extra = extra;
        this.questions = questions;
        initViews();
        showPopup();
        initBetData();
    }

    /**
     * Inflates the layout and looks up every view the other methods use, so it must run before any
     * of them. It then wires the banner and listeners and starts the entry animations.
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.real_quiz_liveguess_pop, null);
        bannerImage = (ImageView) contentView.findViewById(R.id.banner_img);
        bannerImage.setOnClickListener(this);
        clearButton = (ImageView) contentView.findViewById(R.id.guess_edit);
        typeText = (TextView) contentView.findViewById(R.id.guess_type);
        oddsText = (TextView) contentView.findViewById(R.id.now_per);
        doubleView = (GoldenDoubleView) contentView.findViewById(R.id.golden_double_view);
        scrollView = (ScrollView) contentView.findViewById(R.id.window);
        resultText = (TextView) contentView.findViewById(R.id.number_result);
        coinText = (TextView) contentView.findViewById(R.id.number_coin);
        betText1 = (TextView) contentView.findViewById(R.id.bet_1);
        betText2 = (TextView) contentView.findViewById(R.id.bet_2);
        betText3 = (TextView) contentView.findViewById(R.id.bet_3);
        betText4 = (TextView) contentView.findViewById(R.id.bet_4);
        betText5 = (TextView) contentView.findViewById(R.id.bet_5);
        betText6 = (TextView) contentView.findViewById(R.id.bet_6);
        cancelButton = (ImageView) contentView.findViewById(R.id.cancel);
        rootView = (LinearLayout) contentView.findViewById(R.id.root_view);
        guessButton = (Button) contentView.findViewById(R.id.guess);
        button1 = (RelativeLayout) contentView.findViewById(R.id.button_1);
        button2 = (RelativeLayout) contentView.findViewById(R.id.button_2);
        button3 = (RelativeLayout) contentView.findViewById(R.id.button_3);
        button4 = (RelativeLayout) contentView.findViewById(R.id.button_4);
        button5 = (RelativeLayout) contentView.findViewById(R.id.button_5);
        button6 = (RelativeLayout) contentView.findViewById(R.id.button_6);
        numberEdit = (EditText) contentView.findViewById(R.id.number_et);
        // The field starts without focus so the keyboard does not open when the popup appears.
        numberEdit.clearFocus();
        oddsLayout = (LinearLayout) contentView.findViewById(R.id.peilv_layout);
        winLayout = (RelativeLayout) contentView.findViewById(R.id.huode_layout);
        showBanner();
        bindClickListeners();
        // Fades the dimmed root from transparent to 0.8 alpha over 300 ms while the scroll panel
        // slides in.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 0.8f);
        anim.setDuration(300);
        rootView.startAnimation(anim);
        scrollView.setAnimation(MatchPopupWindow.createSlideAnimation());
    }

    /**
     * Returns early when there is no ad info, leaving the banner's visibility as the layout
     * defines it. Otherwise it stores the jump target for the banner click and hides the image
     * when there is no image URL.
     */
    private void showBanner() {
        if (chipinBean == null || chipinBean.getData() == null || chipinBean.getData().adInfo == null) {
            return;
        }
        jumpType = chipinBean.getData().adInfo.getJumpType();
        jumpUrl = chipinBean.getData().adInfo.getJumpUrl();
        if (context == null || TextUtils.isEmpty(chipinBean.getData().adInfo.getImgUrl())) {
            bannerImage.setVisibility(View.GONE);
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(chipinBean.getData().adInfo.getImgUrl())
                    .into(bannerImage);
        }

    }

    /**
     * All six stake buttons, the clear icon, cancel, submit and the dimmed root route to onClick,
     * which tells them apart by view id.
     */
    private void bindClickListeners() {
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        guessButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }


    /**
     * Runs only when the chip-in data is present. It reads the pool sizes, starts a balance fetch,
     * reads the single-bet limit, fills the preset labels and selects the first preset, then
     * attaches the field's click and text listeners.
     */
    private void initBetData() {
        if (chipinBean != null && chipinBean.getData() != null) {
            if (questions != null && CollectionUtils.isCollectionEmpty(questions.options) == false) {
                // The option whose id equals optionId gives selfGoldNum. Each other option
                // overwrites otherGoldNum, so with more than two options only the last
                // non-matching one counts.
                for (int i = 0; i < questions.options.size(); i++) {
                    if (optionId.equals(questions.options.get(i).id)) {
                        selfGoldNum = SafeNumberParser.parseFloat(questions.options.get(i).goldNum);
                    } else {
                        otherGoldNum = SafeNumberParser.parseFloat(questions.options.get(i).goldNum);
                    }
                }
            }
            // The balance arrives asynchronously through the handler, so the first button state
            // may still use goldCount 0 until it lands.
            refreshGoldCount();
            maxSingleBet = SafeNumberParser.parseInt(chipinBean.getData().realGuessGoldLimit);
            // Preset buttons are filled only when exactly six amounts come back. Only five labels
            // are set here; the sixth button is the all-in choice, handled separately in onClick.
            if (chipinBean.getData().goldOptionList.size() == 6) {
                betText1.setText(chipinBean.getData().goldOptionList.get(0));
                betText2.setText(chipinBean.getData().goldOptionList.get(1));
                betText3.setText(chipinBean.getData().goldOptionList.get(2));
                betText4.setText(chipinBean.getData().goldOptionList.get(3));
                betText5.setText(chipinBean.getData().goldOptionList.get(4));

                // A second balance fetch that writes the balance straight to the views in its
                // observer instead of going through the handler.
                if (PPUserAccessManager.isLogin()) {
                    String url = SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken();
                    LiveListApi.getGoldenHaveObservable(url).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<GoldenAccountEntity>() {
                                @Override
                                public void onNext(GoldenAccountEntity entity) {
                                    handleGoldenAccount(entity);
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                private void handleGoldenAccount(GoldenAccountEntity data) {
                                    // Runs on the main thread because of observeOn, so touching
                                    // the views directly is fine here.
                                    goldCount = data.getData().getGoldCount();
                                    coinText.setText(goldCount + "");
                                    refreshGuessButton();
                                }
                            });

                    // Preselects the first preset amount so the payout can be shown before the
                    // balance response arrives.
                    betGold = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(0));
                    updateResultNumber();
                } else {
                    // Logged-out users get a red, enabled-looking button; pressing it leads to the
                    // login path in submitBet.
                    guessButton.setText("");
                    guessButton.setTextColor(Color.rgb(255, 255, 255));
                    guessButton.setBackgroundResource(R.drawable.bg_red_pop_rectangle_90);
                }

                // Simulates tapping the first preset, which runs the full button-1 branch of
                // onClick: it clears the field, sets betGold from the first amount and refreshes
                // the payout and the button.
                button1.performClick();
            }
            typeText.setText("" + typeName);
            // Tapping the field switches to manual entry. The stake becomes whatever is already
            // typed, the preset highlight is cleared, and the field gets its pressed look.
            numberEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberEdit.setHint("");
                    betGold = 0;
                    // A negative parse result is ignored, so the stake stays 0 in that case.
                    int s = SafeNumberParser.parseInt(numberEdit.getText().toString());
                    if (s >= 0) {
                        betGold = s;
                    }
                    resultText.setText(betGold + "");
                    resetBetStyles();
                    numberEdit.setCursorVisible(true);
                    numberEdit.setBackgroundResource(R.drawable.touzhu_press);
                }
            });

            // Keeps betGold in step with the typed text. Because the preset buttons clear the
            // field first, this watcher also runs on every preset click.
            numberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    // Non-empty input: manual entry ends all-in mode, shows the clear icon and
                    // recomputes everything from the typed number.
                    if (!TextUtils.isEmpty(str)) {
                        allInMode = false;
                        if (clearButton.getVisibility() == View.GONE) {
                            clearButton.setVisibility(View.VISIBLE);
                        }
                        resetBetStyles();
                        // For example, typing "250" sets betGold to 250, and refreshGuessButton
                        // then shows the multiple-of-100 prompt because 250 % 100 is 50.
                        betGold = SafeNumberParser.parseInt(str);
                        updateResultNumber();
                        refreshGuessButton();

                    } else {
                        // Empty input zeroes the stake. This is why the preset branches of onClick
                        // set betGold only after calling setText(""); assigning it first would be
                        // wiped out here.
                        if (clearButton.getVisibility() == View.VISIBLE) {
                            clearButton.setVisibility(View.GONE);
                        }
                        resultText.setText("");
                        betGold = 0;
                        numberEdit.setCursorVisible(false);
                        numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
                    }
                }
            });
        }

    }

    /**
     * Fetches fresh state for the match's guesses and applies only the entry whose gid equals
     * questionId, and within it only the choice whose cid equals optionId.
     */
    private void refreshGuessData() {
        new GuessRefreshPresenter(gameId, matchId).getGuessRefresh().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GuessRefreshEntity>() {
                    @Override
                    public void onNext(GuessRefreshEntity entity) {
                        handleGuessRefresh(entity);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    private void handleGuessRefresh(GuessRefreshEntity data) {
                        // Responses missing data or a guess list are ignored, so the current odds
                        // and open flags remain.
                        if (data != null && data.getData() != null && data.getData().getGuessList() != null) {
                            for (int i = 0; i < data.getData().getGuessList().size(); i++) {
                                if (questionId.equals(data.getData().getGuessList().get(i).getGid())) {
                                    GuessListBean guessListBean = data.getData().getGuessList().get(i);
                                    String status = guessListBean.status;
                                    // The multiplier badge is set up only while it is still
                                    // hidden, so later refreshes with a different winNTimes do not
                                    // change multiple.
                                    if (!TextUtils.isEmpty(guessListBean.winNTimes) && doubleView.getVisibility() == View.GONE) {
                                        doubleView.setVisibility(View.VISIBLE);
                                        multiple = SafeNumberParser.parseInt(guessListBean.winNTimes);
                                        doubleView.setBeishu(SafeNumberParser.parseInt(guessListBean.winNTimes));
                                    }
                                    for (int j = 0; j < guessListBean.getChoiceList().size(); j++) {
                                        if (optionId.equals("" + guessListBean.getChoiceList().get(j).getCid())) {
                                            // The choice label and line are replaced only when the
                                            // server flags the choice as changed; the odds are
                                            // always replaced.
                                            if ("1".equals(guessListBean.refreshChoiceFlag)) {
                                                line = guessListBean.line;
                                                typeText.setText("" + guessListBean.getChoiceList().get(j).getText());
                                            }
                                            oddsText.setText(guessListBean.getChoiceList().get(j).getOdds());
                                            // Stores the open/closed state that refreshGuessButton
                                            // reads; any status other than "1" closes betting.
                                            optionOpen = guessListBean.getStatus().equals("1");
                                            choiceOpen = guessListBean.getChoiceList().get(j).getChoiceStatus().equals("1");

                                            // The odds also go through the handler so the payout
                                            // is recomputed for the same value; the text set just
                                            // above is set again there.
                                            Message msg = Message.obtain();
                                            msg.what = MSG_ODDS_UPDATED;
                                            msg.obj = guessListBean.getChoiceList().get(j).getOdds();
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }
                            }

                        }
                    }
                });
    }


    /**
     * Does nothing when logged out. Otherwise it fetches the balance and hands it to handler with
     * MSG_GOLD_UPDATED, which redraws the balance and the button.
     */
    private void refreshGoldCount() {
        if (PPUserAccessManager.isLogin()) {
            String url = SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken();
            LiveListApi.getGoldenHaveObservable(url).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GoldenAccountEntity>() {
                        @Override
                        public void onNext(GoldenAccountEntity entity) {
                            handleGoldenAccount(entity);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        private void handleGoldenAccount(GoldenAccountEntity data) {
                            goldCount = data.getData().getGoldCount();
                            Message msg = Message.obtain();
                            msg.what = MSG_GOLD_UPDATED;
                            // msg.obj is filled, but the handler reads goldCount from the field
                            // instead.
                            msg.obj = goldCount;
                            handler.sendMessage(msg);
                        }

                    });
        }

    }


    /**
     * Makes the popup cover the whole screen, take focus so the text field can receive input, and
     * anchor at the bottom-left of button1's window.
     */
    @SuppressLint("WrongConstant")
    private void showPopup() {
        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(0x00000001);
        // The second call overwrites the first, so the window resizes when the keyboard appears
        // and the input stays visible.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable is set together with outside-touchable so that touches and back
        // presses outside the content can close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Goes through the overridden showAtLocation, which also registers the popup on RxBus.
        showAtLocation(button1, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * Dispatches on view id. The six stake buttons share one pattern: highlight the button, empty
     * and unfocus the field, then set betGold and refresh the payout and the button.
     */
    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        if (i1 == R.id.guess_edit) {
            // Emptying the field zeroes betGold through the watcher; the simulated field click
            // then reopens manual entry with a stake of 0.
            numberEdit.setText("");
            if (numberEdit != null) {
                numberEdit.performClick();
            }
        } else if (i1 == R.id.button_1) {
            allInMode = false;
            selectBetOption(button1, betText1);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setHint("请输入100的整数倍");
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            if (chipinBean != null && chipinBean.getData() != null) {
                betGold = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(0));
            }
            updateResultNumber();
            refreshGuessButton();
        } else if (i1 == R.id.button_2) {
            allInMode = false;
            selectBetOption(button2, betText2);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setHint("请输入100的整数倍");
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            if (chipinBean != null && chipinBean.getData() != null) {
                betGold = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(1));
            }
            updateResultNumber();
            refreshGuessButton();
        } else if (i1 == R.id.button_3) {
            allInMode = false;
            selectBetOption(button3, betText3);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setHint("请输入100的整数倍");
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            if (chipinBean != null && chipinBean.getData() != null) {
                betGold = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(2));
            }
            updateResultNumber();
            refreshGuessButton();
        } else if (i1 == R.id.button_4) {
            allInMode = false;
            selectBetOption(button4, betText4);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            numberEdit.setHint("请输入100的整数倍");
            if (chipinBean != null && chipinBean.getData() != null) {
                betGold = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(3));
            }
            updateResultNumber();
            refreshGuessButton();
        } else if (i1 == R.id.button_5) {
            allInMode = false;
            selectBetOption(button5, betText5);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            numberEdit.setHint("请输入100的整数");
            if (chipinBean != null && chipinBean.getData() != null) {
                betGold = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(4));
            }
            updateResultNumber();
            refreshGuessButton();
        } else if (i1 == R.id.button_6) {
            // All-in stakes the balance rounded down to a multiple of 100 and restyles the button
            // itself instead of calling refreshGuessButton.
            allInMode = true;
            selectBetOption(button6, betText6);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            numberEdit.setHint("请输入100的整数倍");
            if (PPUserAccessManager.isLogin()) {
                // Integer division drops the remainder, for example a goldCount of 1234 gives 1234
                // / 100 * 100 = 1200.
                betGold = goldCount / 100 * 100;
                if (betGold == 0) {
                    resultText.setText("");
                    guessButton.setText("");
                    guessButton.setBackgroundResource(R.drawable.guess_btn_back);
                } else if (betGold >= maxSingleBet) {
                    guessButton.setText("单笔投注不能超过" + maxSingleBet);
                    guessButton.setTextColor(Color.rgb(144, 144, 144));
                    guessButton.setBackgroundColor(Color.rgb(230, 230, 230));
                } else {
                    guessButton.setText("" + betGold + "");
                    updateResultNumber();
                }
            } else {
                betGold = 0;
                resultText.setText("0");
                guessButton.setText("");
            }

        } else if (i1 == R.id.cancel) {//记录关闭按钮点击
            // Logs the close with the question and match ids before the popup is dismissed.
            Map<String, String> map = new HashMap<>();
            map.put("titleID", questionId);
            map.put("matchID", matchId);

            String param = LiveDetailUtils.mapToString(map);
            String moduleId = "";
            String tag = "" + ("".equals(pageKey) ? ""
                    : ("".equals(pageKey) ? "" : "")) + "" + statsKey;
            StatisticTracker.trackClickVideo(moduleId, tag, param, context);
            dismiss();
        } else if (i1 == R.id.guess) {//记录提交按钮点击
            // The listener is told about every submit press, including presses that go no further.
            if (null != actionListener) {
                actionListener.onGuessSubmit();
            }
            if (!TextUtils.isEmpty(guessButton.getText().toString()) && guessButton.getText().toString().equals("")) {
                Intent intent = IntentRouter.helpIntent(context);
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(guessButton.getText().toString()) && guessButton.getText().toString().equals("")) {
                if (!TextUtils.isEmpty(trackKey))
                    StatisticTracker.trackClickVideo("", trackKey, questionId, context);
                String url = CommonConstants.PAY_URL;
                PushJumpHelper.openPayWebView(context,url, true);
            } else if ((TextUtils.isEmpty(guessButton.getText().toString()) || !guessButton.getText().toString().equals("")) &&
                    (TextUtils.isEmpty(guessButton.getText().toString()) || !guessButton.getText().toString().contains("单笔投注不能超过"))) {
                // Submission is skipped while the button shows the single-bet limit message;
                // submitBet repeats the full validity check itself.
                submitBet();
            }

        } else if (i1 == R.id.root_view) {
            // Taps on the dimmed area around the panel close the popup.
            dismiss();
        } else if (i1 == R.id.banner_img) {//记录点击
            if (!TextUtils.isEmpty(trackKey))
                StatisticTracker.trackClick("", trackKey, context);
            dismiss();
            // Dismisses first, then opens the banner link only if one was delivered.
            if (!TextUtils.isEmpty(jumpUrl)) {
                PushJumpHelper.openWebViewIfValid(jumpUrl, context,"innerlink",false);
            }

        }
    }

    /**
     * When logged in, it sends the bet only if refreshGuessButton reports a valid state. When
     * logged out, it launches login and afterwards reloads the balance so the popup reflects the
     * new account.
     */
    private void submitBet() {
        if (PPUserAccessManager.isLogin()) {
            // The special value -1 only shows a toast.
            if (betGold == -1) {
                ToastUtils.showToast("");
            } else if (refreshGuessButton() != 3 && (refreshGuessButton() == 0 || refreshGuessButton() == 5)) {
                // Disabling the button blocks double submits while the request is pending. The
                // response handler and the error handler both enable it again.
                guessButton.setClickable(false);
                LiveRealSubmitParam param = new LiveRealSubmitParam();
                param.questionId = questionId;
                param.optionId = optionId;
                param.goldNum = "" + betGold;
                RequestManager postRequest2 = new RequestManager(new ICallBackData() {
                    @Override
                    public void resolveResultData(IResult result) {
                        if (result != null) {
                            LiveRealSubmitResult realSubmitResult = (LiveRealSubmitResult) result;
                            guessButton.setClickable(true);
                            // Every non-zero code is reported to business statistics before the
                            // specific handling below.
                            if (!"0".equals(realSubmitResult.retCode)) {
                                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005, realSubmitResult.retCode + "---" + realSubmitResult.retMsg);
                            }
                            // Success tracks the click, notifies the listener, closes the popup,
                            // requests the gold mission and tells the user to check the bet in
                            // their guess records.
                            if ("0".equals(realSubmitResult.retCode)) {
                                if (!TextUtils.isEmpty(trackKey))
                                    StatisticTracker.trackClickVideo("", trackKey, questionId, context);
                                if (betSuccessListener != null) {
                                    betSuccessListener.onBetSuccess();
                                }
                                dismiss();
                                reportBetSuccess();
                                Toast.makeText(context, "投注成功,请前往竞猜记录中查询", Toast.LENGTH_LONG).show();
                            } else if ("1002".equals(realSubmitResult.retCode)) {
                                guessButton.setText("");
                                guessButton.setTextColor(Color.rgb(144, 144, 144));
                                guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
                            } else if ("1007".equals(realSubmitResult.retCode)) {
                                guessButton.setText("");
                                guessButton.setTextColor(Color.rgb(255, 255, 255));
                                guessButton.setBackgroundResource(R.drawable.bg_red_pop_rectangle_90);

                            } else {
                                dismiss();
                                ToastUtils.showToast(realSubmitResult.retMsg);
                            }
                        }
                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void onRequestError(VolleyError error) {
                        // A network failure only re-enables the button and reports the error; the
                        // popup stays open with the same stake.
                        guessButton.setClickable(true);
                        BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                                BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005, "");
                    }
                }, false);
                postRequest2.sendRequest(param, false);
            }
        } else {
            if (!TextUtils.isEmpty(trackKey))
                StatisticTracker.trackClickVideo("", trackKey, questionId, context);
            // After a successful login the balance is fetched with the new user's name and token.
            // No bet is sent automatically; the user has to press submit again.
            LoginHook.launch(new LoginHook.LoginCallback() {
                @Override
                public void onSuccess() {
                    String url = SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken();
                    LiveListApi.getGoldenHaveObservable(url).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<GoldenAccountEntity>() {
                                @Override
                                public void onNext(GoldenAccountEntity entity) {
                                    handleGoldenAccount(entity);
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                private void handleGoldenAccount(GoldenAccountEntity data) {
                                    // Notifies the quiz fragment that the login state changed
                                    // before updating the balance here.
                                    noticeTrigger.setTriggerID(NoticeTriggerID.NOTICE_LIVEQUIZFRAGMENT);
                                    NoticeManager.getInstance().dispatchNotice(noticeTrigger);
                                    goldCount = data.getData().getGoldCount();
                                    coinText.setText(goldCount + "");
                                    // In all-in mode the stake follows the new balance, rounded
                                    // down to a multiple of 100.
                                    if (allInMode) {
                                        betGold = goldCount / 100 * 100;
                                        updateResultNumber();
                                    }
                                    refreshGuessButton();
                                }
                            });
                }
            });
        }

    }

    private void clearPending() {

    }

    /**
     * Asks for the bet-related gold mission for this match, using the mission type "8" and the
     * screen width.
     */
    private void reportBetSuccess() {
        ToastUtils.requestGoldMission(LiveApplication.getAppContext(), matchId, "8", ScreenUtils.getScreenWidth());
    }

    /**
     * Clears the highlight from all six stake buttons, as when the user switches to typing, and
     * then re-evaluates the submit button.
     */
    private void resetBetStyles() {
        betText1.setTextColor(Color.rgb(48, 48, 48));
        betText2.setTextColor(Color.rgb(48, 48, 48));
        betText3.setTextColor(Color.rgb(48, 48, 48));
        betText4.setTextColor(Color.rgb(48, 48, 48));
        betText5.setTextColor(Color.rgb(48, 48, 48));
        betText6.setTextColor(Color.rgb(48, 48, 48));
        button1.setBackgroundResource(R.drawable.guess_no_press);
        button2.setBackgroundResource(R.drawable.guess_no_press);
        button3.setBackgroundResource(R.drawable.guess_no_press);
        button4.setBackgroundResource(R.drawable.guess_no_press);
        button5.setBackgroundResource(R.drawable.guess_no_press);
        button6.setBackgroundResource(R.drawable.guess_no_press);
        refreshGuessButton();
    }

    /**
     * Styles the submit button and returns its state, in this order of precedence: 4 closed, 1 not
     * a multiple of 100, 2 at or over the limit, 3 not enough coins, 5 ready; 0 means logged out
     * and open.
     */
    private int refreshGuessButton() {
        int type = 0;
        if (PPUserAccessManager.isLogin()) {
            // Closed betting takes precedence over every stake check.
            if (!optionOpen || !choiceOpen) {
                guessButton.setText("");
                guessButton.setTextColor(Color.rgb(144, 144, 144));
                guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
                type = 4;
            } else if (betGold % 100 != 0) {
                guessButton.setText("请输入100的整数倍");
                guessButton.setTextColor(Color.rgb(144, 144, 144));
                guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
                type = 1;
            } else if (betGold >= maxSingleBet && maxSingleBet > 0) {
                guessButton.setText("单笔投注不能超过" + maxSingleBet);
                guessButton.setTextColor(Color.rgb(144, 144, 144));
                guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
                type = 2;
            } else {
                // With a stake over the balance, or a zero stake and less than 100 coins, the red
                // button is still shown but the state is 3. For example, betGold 500 with
                // goldCount 300 gives 3, and betGold 0 with goldCount 200 gives 5.
                if (betGold > goldCount || (betGold == 0 && goldCount < 100)) {
                    guessButton.setText("");
                    guessButton.setTextColor(Color.rgb(255, 255, 255));
                    guessButton.setBackgroundResource(R.drawable.bg_red_pop_rectangle_90);
                    type = 3;
                } else {
                    guessButton.setText("" + betGold + "");
                    guessButton.setTextColor(Color.rgb(255, 255, 255));
                    guessButton.setBackgroundResource(R.drawable.bg_red_pop_rectangle_90);
                    type = 5;
                }
            }
        } else {
            if (!optionOpen || !choiceOpen) {
                guessButton.setText("");
                guessButton.setTextColor(Color.rgb(144, 144, 144));
                guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
                type = 4;
            } else {
                type = 0;
            }
        }
        return type;
    }

    /**
     * Also used by the bus event and the banner, cancel and submit paths, so it can run more than
     * once; each step copes with already-cleared state.
     */
    @Override
    public void dismiss() {
        // Unregistering may throw if the popup was never registered; the exception is ignored so
        // closing always goes on.
        try {
            RxBus.get().unregister(this);
        } catch (Exception e) {

        }
        KeyboardUtils.hideKeyboard(new View[]{numberEdit});
        super.dismiss();
        // The timer fields are nulled after cancelling, so a repeated dismiss skips them.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Computes the payout for betGold from the two pools and shows it in resultText.
     */
    private void updateResultNumber() {
        try {
            int resultNumber;
            // With no opposing pool the payout is just the stake; with no pool on this option the
            // stake plus the whole opposing pool is paid out.
            if (otherGoldNum == 0) {
                resultNumber = betGold;
            } else if (selfGoldNum == 0) {
                resultNumber = betGold + (int) otherGoldNum;
            } else {
                // Shares the opposing pool by this stake's fraction of the option pool; the float
                // fields make the division fractional. For example, a stake of 100 with self 300
                // and other 600 gives 100 / 400 * 600 + 100 = 250.
                resultNumber = (int) (betGold / (betGold + selfGoldNum) * otherGoldNum + betGold);
            }
            if (multiple == 1) {
                resultText.setText("" + resultNumber + "");
            } else {
                resultText.setText("" + resultNumber + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets all six stake buttons to unselected, then highlights the given button and whitens its
     * label, so exactly one preset appears chosen.
     */
    private void selectBetOption(RelativeLayout relativeLayout, TextView textView) {
        button1.setBackgroundResource(R.drawable.guess_no_press);
        button2.setBackgroundResource(R.drawable.guess_no_press);
        button3.setBackgroundResource(R.drawable.guess_no_press);
        button4.setBackgroundResource(R.drawable.guess_no_press);
        button5.setBackgroundResource(R.drawable.guess_no_press);
        button6.setBackgroundResource(R.drawable.guess_no_press);
        betText1.setTextColor(Color.rgb(48, 48, 48));
        betText2.setTextColor(Color.rgb(48, 48, 48));
        betText3.setTextColor(Color.rgb(48, 48, 48));
        betText4.setTextColor(Color.rgb(48, 48, 48));
        betText5.setTextColor(Color.rgb(48, 48, 48));
        betText6.setTextColor(Color.rgb(48, 48, 48));
        relativeLayout.setBackgroundResource(R.drawable.guess_press);
        textView.setTextColor(Color.rgb(255, 255, 255));
    }

    /**
     * Callback for requests that use the popup itself as the handler; a response only re-enables
     * the submit button.
     */
    @Override
    public void resolveResultData(IResult iResult) {
        guessButton.setClickable(true);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Shows a short toast and re-enables submit so the user can try again.
     */
    @Override
    public void onRequestError(VolleyError volleyError) {
        ToastUtils.showShortToast("");
        guessButton.setClickable(true);
    }

    /**
     * Key used for the statistics calls on banner, pay and submit clicks; with an empty key those
     * calls are skipped.
     */
    public void setTrackKey(String trackKey) {
        this.trackKey = trackKey;
    }

    public void setBetSuccessListener(BetSuccessListener betSuccessListener) {
        this.betSuccessListener = betSuccessListener;
    }

    /**
     * Registers on RxBus whenever the popup is shown, so the hide_input event can close it; a
     * registration error is ignored.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        try {
            RxBus.get().register(this);
        } catch (Exception e) {

        }
    }

    /**
     * Any "hide_input" event posted while the popup is showing closes it, delivered on the main
     * thread.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("hide_input")})
    public void hideSoftInput(String msg) {
        dismiss();
    }

    /**
     * Called once a bet has been accepted with result code "0", before the popup closes.
     */
    public interface BetSuccessListener {
        void onBetSuccess();
    }


    /**
     * Only onGuessSubmit is called by the popup, on every submit press.
     */
    public interface GuessActionListener {
        void onGuessShown();

        void onGuessUpdated(String trackKey);

        void onGuessSubmit();
    }

}
