/*
 * Shows a full-screen betting popup for one choice of a live-match guess. A logged-in user picks a
 * preset coin stake or types one, sees the expected payout at the current odds, and submits the
 * bet. Construction inflates the views, shows the window and then binds data, which starts a Timer
 * that keeps re-fetching odds, line and open status while separate requests load the user's coin
 * balance. The fields betAmount, goldCount, maxBet, statusOpen and choiceOpen are the shared state
 * that updateGuessButton reads to label the submit button and to decide whether submitGuess may
 * send the request. Dismissing stops the timer and drops the RxBus registration made when the
 * window was shown.
 */
package com.mivaro.live.view;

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
import android.view.ViewGroup;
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
import com.mivaro.LiveApplication;
import com.mivaro.live.R;
import com.mivaro.live.entity.ChoiceListBean;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.GuessRefreshEntity;
import com.mivaro.live.entity.SubmitGuessEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.entity.result.GuessListBean;
import com.mivaro.live.logic.presenter.GuessRefreshPresenter;
import com.mivaro.live.logic.presenter.SubmitGuessPresenter;
import com.mivaro.live2.entity.ChipinBean;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.live2.view.GoldenDoubleView;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 竞猜PopWindow
 * <p>
 */

public class LiveGuessPop extends PopupWindow implements View.OnClickListener, ICallBackData {

    /**
     * Used for inflating, image loading, statistics and starting activities, and returned by
     * getContext.
     */
    private Context context;

    private View contentView;
    private LinearLayout rootView;
    private GoldenDoubleView goldenDoubleView;
    private ScrollView scrollWindow;
    private ImageView bannerImage, editIcon, cancelImage;
    private LinearLayout oddsLayout;
    private RelativeLayout winLayout, button1, button2, button3, button4, button5, button6;
    private TextView guessType, currentOdds, numberResult, numberCoin, bet1, bet2, bet3, bet4, bet5, bet6;
    private Button guessButton;
    private EditText numberEdit;
    /**
     * titleId selects the guess by gid in refresh responses and choiceId selects the choice by
     * cid. guessId is sent with each refresh request. line is sent with the submission and is
     * replaced by the refreshed value when the server flags the choice as changed. pageTag goes
     * into the close statistic.
     */
    private String matchId, titleId, pageSource, guessId, line = "", choiceId, refreshInterval, guessTypeName, jumpType, jumpUrl, extraData, pageTag;
    /**
     * The stake in coins currently chosen, from a preset, the all-in button or typed text; it
     * feeds both the payout calculation and the submit request.
     */
    private int betAmount = 0;
    private Fragment fragment;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private GuessPopListener listener;
    private ChipinBean chipinBean;
    /**
     * True only while the all-in preset is the current choice, so a login finished inside
     * submitGuess recomputes the stake from the new balance.
     */
    private boolean fullBet = false;
    /**
     * maxBet is the per-bet limit parsed from goldLimit, and updateGuessButton enforces it only
     * when it is greater than zero. winMultiplier stays 1 until a refresh reports winNTimes.
     * goldCount is the last fetched balance and is 0 until a response arrives.
     */
    private int maxBet, winMultiplier = 1, goldCount = 0;
    private NoticeTrigger mNoiceTrigger = new NoticeTrigger();
    /**
     * Both start true so the button is usable before the first refresh; refreshGuess sets each
     * from whether the guess or choice status equals "1".
     */
    private boolean statusOpen = true, choiceOpen = true;
    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the popup; it
     * applies the odds and coin updates sent from the network callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An odds update also recomputes the payout, because updateResult reads the odds back
            // from the currentOdds text.
            if (msg.what == MSG_UPDATE_ODDS) {
                String odds = (String) msg.obj;
                currentOdds.setText(odds);
                updateResult();
            } else if (msg.what == MSG_UPDATE_COINS) {
                numberCoin.setText(goldCount + "");
                updateGuessButton();
            }
        }
    };


    /**
     * The line argument is stored as guessId, and the line field comes from goldEntity.lines
     * instead; extraData is stored as pageTag.
     */
    public LiveGuessPop(Context context, GoldEntity goldEntity, String choiceId, String titleId,
                        String matchId, String extraData, String pageSource, String guessTypeName,
                        String line, String refreshInterval) {
        chipinBean = goldEntity.chipinBean;
        this.choiceId = choiceId;
        this.line = goldEntity.lines;
        this.guessTypeName = guessTypeName;
        this.titleId = titleId;
        this.guessId = line;
        this.refreshInterval = refreshInterval;
        this.matchId = matchId;
        this.pageSource = pageSource;
        this.pageTag = extraData;
        this.context = context;
        // initViews must run first: showPop anchors the window to button1, and bindData writes
        // into the inflated views.
        initViews();
        showPop();
        bindData();
    }

    private void initViews() {
        // Inflated without a parent, since the popup window hosts the content itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.liveguess_pop, null);
        bannerImage = contentView.findViewById(R.id.banner_img);
        bannerImage.setOnClickListener(this);
        editIcon = contentView.findViewById(R.id.guess_edit);
        guessType = contentView.findViewById(R.id.guess_type);
        currentOdds = contentView.findViewById(R.id.now_per);
        goldenDoubleView = contentView.findViewById(R.id.golden_double_view);
        scrollWindow = contentView.findViewById(R.id.window);
        numberResult = contentView.findViewById(R.id.number_result);
        numberCoin = contentView.findViewById(R.id.number_coin);
        bet1 = contentView.findViewById(R.id.bet_1);
        bet2 = contentView.findViewById(R.id.bet_2);
        bet3 = contentView.findViewById(R.id.bet_3);
        bet4 = contentView.findViewById(R.id.bet_4);
        bet5 = contentView.findViewById(R.id.bet_5);
        bet6 = contentView.findViewById(R.id.bet_6);
        cancelImage = contentView.findViewById(R.id.cancel);
        rootView = contentView.findViewById(R.id.root_view);
        guessButton = contentView.findViewById(R.id.guess);
        button1 = contentView.findViewById(R.id.button_1);
        button2 = contentView.findViewById(R.id.button_2);
        button3 = contentView.findViewById(R.id.button_3);
        button4 = contentView.findViewById(R.id.button_4);
        button5 = contentView.findViewById(R.id.button_5);
        button6 = contentView.findViewById(R.id.button_6);
        numberEdit = contentView.findViewById(R.id.number_et);
        // Starts the entry field unfocused, so opening the popup does not put it in manual-entry
        // mode.
        numberEdit.clearFocus();
        oddsLayout = contentView.findViewById(R.id.peilv_layout);
        winLayout = contentView.findViewById(R.id.huode_layout);

        bindAd();
        bindClicks();
        // Fades the dimmed background from transparent to 0.8 alpha over 300 ms while the bet
        // panel slides in.
        AlphaAnimation animation = new AlphaAnimation(0, 0.8f);
        animation.setDuration(300);
        rootView.startAnimation(animation);
        scrollWindow.setAnimation(MatchPopupWindow.createSlideAnimation());
    }

    /**
     * Only touches the banner when chipinBean carries adInfo; otherwise the banner keeps its
     * layout visibility. jumpType and jumpUrl are stored even when there is no image, and a banner
     * click uses jumpUrl.
     */
    private void bindAd() {
        if (chipinBean != null && chipinBean.getData() != null && chipinBean.getData().adInfo != null) {
            jumpType = chipinBean.getData().adInfo.getJumpType();
            jumpUrl = chipinBean.getData().adInfo.getJumpUrl();
            if (context != null && !TextUtils.isEmpty(chipinBean.getData().adInfo.getImgUrl())) {
                bannerImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(chipinBean.getData().adInfo.getImgUrl()).into(bannerImage);
            } else {
                bannerImage.setVisibility(View.GONE);
            }
        }
    }

    private void bindClicks() {
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        guessButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    /**
     * When chipinBean or its data is null, nothing here is set up, including the input listeners
     * and the refresh timer.
     */
    private void bindData() {
        if (chipinBean != null && chipinBean.getData() != null) {
            // refreshGold delivers the balance through MSG_UPDATE_COINS, while the logged-in
            // branch below makes a second balance request that writes the count directly.
            refreshGold();
            maxBet = SafeNumberParser.parseInt(chipinBean.getData().goldLimit); // 设置单笔投注显示
            // Presets are filled only when the server sends exactly six options. Entries 0 to 4
            // label the first five buttons, and bet6 keeps its layout text because the sixth
            // button is the all-in choice.
            if (chipinBean.getData().goldOptionList.size() == 6) {
                bet1.setText(chipinBean.getData().goldOptionList.get(0));
                bet2.setText(chipinBean.getData().goldOptionList.get(1));
                bet3.setText(chipinBean.getData().goldOptionList.get(2));
                bet4.setText(chipinBean.getData().goldOptionList.get(3));
                bet5.setText(chipinBean.getData().goldOptionList.get(4));

                if (PPUserAccessManager.isLogin()) {
                    LiveListApi.getGoldenHaveObservable(SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<GoldenAccountEntity>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(GoldenAccountEntity goldenAccountEntity) {
                                    handleAccount(goldenAccountEntity);
                                }

                                public void handleAccount(GoldenAccountEntity goldenAccountEntity) {
                                    goldCount = goldenAccountEntity.getData().getGoldCount();
                                    numberCoin.setText(goldCount + "");
                                    updateGuessButton();
                                }
                            });
                    // Sets the first preset as the stake at once, so a payout is shown before the
                    // balance request returns.
                    betAmount = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(0));
                    updateResult(); // 在接口返回之前就结算当前注数结果
                } else {
                    // Logged-out users get the red submit style with an empty label, and no payout
                    // is computed in this branch.
                    guessButton.setText("");
                    guessButton.setTextColor(Color.rgb(255, 255, 255));
                    guessButton.setBackgroundResource(R.drawable.bg_red_pop_rectangle_90);
                }
                // Selecting the first preset goes through onClick, which clears the entry field,
                // highlights button1 and sets betAmount from option 0.
                button1.performClick();
            }
            guessType.setText(guessTypeName + ""); // 竞猜类型名称
            // Tapping the field switches to manual mode. The stake becomes the number already
            // typed, or stays 0 if parsing gives a negative value. The preset highlight is
            // cleared, and numberResult briefly shows the stake rather than a payout.
            numberEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberEdit.setHint("");
                    betAmount = 0; // 输入事清空注数，手动触发监听，
                    int betAmountEt = SafeNumberParser.parseInt(numberEdit.getText().toString());
                    if (betAmountEt >= 0) {
                        betAmount = betAmountEt;
                    }
                    numberResult.setText(betAmount + "");
                    resetButtons();
                    numberEdit.setCursorVisible(true);
                    numberEdit.setBackgroundResource(R.drawable.touzhu_press);
                }
            });
            numberEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String betContent = s.toString();
                    // Any non-empty text takes over from the presets: all-in is switched off, the
                    // edit icon appears and the typed number becomes the stake. For example,
                    // typing 350 gives betAmount 350, which updateGuessButton flags as not a
                    // multiple of 100.
                    if (!TextUtils.isEmpty(betContent)) {
                        fullBet = false;
                        if (editIcon.getVisibility() == View.GONE) {
                            editIcon.setVisibility(View.VISIBLE);
                        }
                        resetButtons(); // 首先清空button1~button6的选中状态
                        betAmount = SafeNumberParser.parseInt(betContent);
                        updateResult();
                        updateGuessButton();
                    } else {
                        // This empty-text branch also runs each time a preset is clicked and
                        // resets the stake to 0. Preset handlers therefore clear the field before
                        // assigning betAmount, so their amount is not overwritten here.
                        if (editIcon.getVisibility() == View.VISIBLE) {
                            editIcon.setVisibility(View.GONE);
                        }
                        numberResult.setText("");
                        betAmount = 0;
                        numberEdit.setCursorVisible(false);
                        numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
                    }
                }
            });
            // One refresh runs now, and the timer below repeats it; with zero initial delay, the
            // timer's first run follows right after this call.
            refreshGuess();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    refreshGuess();
                }
            };
            refreshTimer = new Timer();
            // The period is refreshInterval seconds converted to milliseconds and must come out
            // positive, because Timer.schedule rejects a non-positive period. The task runs on the
            // timer's own thread, but refreshGuess delivers its results on the main thread.
            refreshTimer.schedule(refreshTask, 0, SafeNumberParser.parseInt(refreshInterval) * 1000);
        }
    }

    /**
     * Fetches the current state of the guess and applies only the entry whose gid matches titleId,
     * and within it the choice whose cid matches choiceId. Errors are dropped, leaving the
     * previous odds and flags in place.
     */
    private void refreshGuess() {
        GuessRefreshPresenter guessRefreshPresenter = new GuessRefreshPresenter(guessId, matchId);
        guessRefreshPresenter.getGuessRefresh()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GuessRefreshEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GuessRefreshEntity guessRefreshEntity) {
                        handleRefresh(guessRefreshEntity);
                    }

                    public void handleRefresh(GuessRefreshEntity guessRefreshEntity) {
                        if ((null != guessRefreshEntity) && (null != guessRefreshEntity.getData())
                                && (null != guessRefreshEntity.getData().getGuessList())) {
                            for (int i = 0; i < guessRefreshEntity.getData().getGuessList().size(); i++) {
                                if (titleId.equals(guessRefreshEntity.getData().getGuessList().get(i).getGid())) {
                                    GuessListBean guessListBean = guessRefreshEntity.getData().getGuessList().get(i);
                                    String status = guessListBean.status;
                                    // The multiplier badge is set only once: after it becomes
                                    // visible, later winNTimes values change neither winMultiplier
                                    // nor the badge.
                                    if (!TextUtils.isEmpty(guessListBean.winNTimes) && (goldenDoubleView.getVisibility() == View.GONE)) {
                                        goldenDoubleView.setVisibility(View.VISIBLE); // 显示winMultiplier，猜中多少倍
                                        winMultiplier = SafeNumberParser.parseInt(guessListBean.winNTimes);
                                        goldenDoubleView.setBeishu(SafeNumberParser.parseInt(guessListBean.winNTimes)); // 猜中N倍
                                    }
                                    for (int j = 0; j < guessListBean.getChoiceList().size(); j++) {
                                        if (choiceId.equals(guessListBean.getChoiceList().get(j).getCid() + "")) {
                                            // When refreshChoiceFlag is "1", both the line sent
                                            // with a later submission and the label shown switch
                                            // to the refreshed values.
                                            if ("1".equals(guessListBean.refreshChoiceFlag)) {
                                                //线变了，直接以刷新出来的为主
                                                line = guessListBean.line;
                                                guessType.setText(guessListBean.getChoiceList().get(j).getText() + "");
                                            }
                                            currentOdds.setText(guessListBean.getChoiceList().get(j).getOdds());
                                            // updateGuessButton reads these two flags at its next
                                            // call; this callback itself only refreshes the odds
                                            // and the payout.
                                            statusOpen = guessListBean.getStatus().equals("1");
                                            choiceOpen = guessListBean.getChoiceList().get(j).getChoiceStatus().equals("1");
                                            // The odds text is already set above; this message
                                            // also makes the handler recompute the payout through
                                            // updateResult.
                                            Message msg = Message.obtain();
                                            msg.what = MSG_UPDATE_ODDS;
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
     * Requests the balance only for a logged-in user and passes it to the handler, which redraws
     * the coin label and the submit button.
     */
    private void refreshGold() {
        if (PPUserAccessManager.isLogin()) {
            LiveListApi.getGoldenHaveObservable(SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GoldenAccountEntity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(GoldenAccountEntity goldenAccountEntity) {
                            handleAccount(goldenAccountEntity);
                        }

                        public void handleAccount(GoldenAccountEntity goldenAccountEntity) {
                            goldCount = goldenAccountEntity.getData().getGoldCount();
                            Message msg = Message.obtain();
                            msg.what = MSG_UPDATE_COINS;
                            msg.obj = goldCount;
                            handler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * Makes a full-screen, focusable window whose soft input mode resizes the content. The
     * non-null background, together with outside touch, lets touches outside the content dismiss
     * it. button1 serves only to supply a window token to showAtLocation.
     */
    private void showPop() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    //设置窗口可调节大小
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        showAtLocation(button1, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        // The edit icon clears the typed stake and then simulates a tap on the field, entering
        // manual mode with a stake of 0.
        if (i == R.id.guess_edit) {
            numberEdit.setText("");
            if (numberEdit != null) {
                numberEdit.performClick();
            }
        } else if (i == R.id.button_1) {
            // Presets one to five share the same steps. They clear the highlight and the entry
            // field, which resets betAmount to 0 through the watcher, then take the amount from
            // the matching option index and redraw the payout and the button.
            fullBet = false; // 不是全押
            highlightButton(button1, bet1);
            numberEdit.setText("");   // 清空numberEdit内容
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setHint("请输入100的整数倍");
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            if (chipinBean != null && chipinBean.getData() != null) {
                betAmount = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(0));
            }
            updateResult();
            updateGuessButton();
        } else if (i == R.id.button_2) {
            fullBet = false;
            highlightButton(button2, bet2);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setHint("请输入100的整数倍");
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            if (chipinBean != null && chipinBean.getData() != null) {
                betAmount = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(1));
            }
            updateResult();
            updateGuessButton();
        } else if (i == R.id.button_3) {
            fullBet = false;
            highlightButton(button3, bet3);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setHint("请输入100的整数倍");
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            if (chipinBean != null && chipinBean.getData() != null) {
                betAmount = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(2));
            }
            updateResult();
            updateGuessButton();
        } else if (i == R.id.button_4) {
            fullBet = false;
            highlightButton(button4, bet4);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            numberEdit.setHint("请输入100的整数倍");
            if (chipinBean != null && chipinBean.getData() != null) {
                betAmount = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(3));
            }
            updateResult();
            updateGuessButton();
        } else if (i == R.id.button_5) {
            fullBet = false;
            highlightButton(button5, bet5);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            numberEdit.setHint("请输入100的整数");
            if (chipinBean != null && chipinBean.getData() != null) {
                betAmount = SafeNumberParser.parseInt(chipinBean.getData().goldOptionList.get(4));
            }
            updateResult();
            updateGuessButton();
        } else if (i == R.id.button_6) {
            fullBet = true;
            highlightButton(button6, bet6);
            numberEdit.setText("");
            numberEdit.clearFocus();
            numberEdit.setCursorVisible(false);
            numberEdit.setBackgroundResource(R.drawable.guess_edit_no_press);
            numberEdit.setHint("请输入100的整数倍");
            if (PPUserAccessManager.isLogin()) {
                betAmount = goldCount / 100 * 100;
                if (betAmount == 0) {
                    numberResult.setText("");
                    guessButton.setText("");
                    guessButton.setBackgroundResource(R.drawable.guess_btn_back);
                } else if (betAmount >= maxBet) {
                    guessButton.setText("单笔投注不能超过" + maxBet);
                    guessButton.setTextColor(Color.rgb(144, 144, 144));
                    guessButton.setBackgroundColor(Color.rgb(230, 230, 230));
                } else {
                    guessButton.setText(betAmount + "");
                    updateResult();
                }
            } else {
                // Logged-out users get a stake of 0, with the payout shown as 0.
                betAmount = 0;
                numberResult.setText("0");
                guessButton.setText("");
            }
        } else if (i == R.id.cancel) {
            // Records the close tap together with the title and match ids before dismissing.
            Map<String, String> linkMap = new HashMap<>();
            linkMap.put("titleID", titleId);
            linkMap.put("matchID", matchId);
            String link = LiveDetailUtils.mapToString(linkMap);
            StatisticTracker.trackClickVideo("", "" + ("".equals(pageSource) ? "" : "".equals(pageSource) ? "" : "") + "" + pageTag, link, context);
            dismiss();
        } else if (i == R.id.guess) {
            if (null != listener) {
                listener.onGuessClick();
            }
            // Decides by the button label: a label containing the per-bet limit message ends the
            // tap without submitting, and other labels fall through to submitGuess.
            if (!TextUtils.isEmpty(guessButton.getText().toString()) && guessButton.getText().toString().equals("")) {
                Intent intent = com.mivaro.IntentRouter.helpIntent(context);
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(guessButton.getText().toString()) && guessButton.getText().toString().equals("")) {
                String productIntegralPlan = CommonConstants.PRODUCT_INTEGRAL_PLAN;
                PushJumpHelper.openPayWebView(context, productIntegralPlan, true);
            } else if ((!TextUtils.isEmpty(guessButton.getText().toString()) && guessButton.getText().toString().equals(""))
                    || (!TextUtils.isEmpty(guessButton.getText().toString()) && guessButton.getText().toString().contains("单笔投注不能超过"))) {
                // 已关闭或超过单笔上限时不提交
            } else {
                submitGuess();
            }
        } else if (i == R.id.root_view) {
            dismiss();
        } else if (i == R.id.banner_img) {
            dismiss();
            if (!TextUtils.isEmpty(jumpUrl)) {
                PushJumpHelper.openWebViewIfValid(jumpUrl, context, "innerlink", false);
            }
        }
    }

    /**
     * For a logged-in user, the bet is sent only when updateGuessButton returns 0 or 5. Since 0 is
     * returned only for logged-out users, this means flag 5, and each of these calls also redraws
     * the button. Logged-out users go to login instead, and the bet is not sent afterwards.
     */
    private void submitGuess() {
        if (PPUserAccessManager.isLogin()) {
            if ((betAmount) == -1) {
                ToastUtils.showToast("");
            } else if (updateGuessButton() != 3 && (updateGuessButton() == 0 || updateGuessButton() == 5)) {
                // The button stays disabled until the request ends, so repeated taps cannot send
                // the bet twice; onError and handleSubmit both enable it again.
                guessButton.setClickable(false);
                SubmitGuessPresenter submitGuessPresenter
                        = new SubmitGuessPresenter(choiceId, titleId, betAmount + "", matchId, line, "10");
                submitGuessPresenter.submitGuess()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<SubmitGuessEntity>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                guessButton.setClickable(true);
                                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005, "");
                            }

                            @Override
                            public void onNext(SubmitGuessEntity submitGuessEntity) {
                                handleSubmit(submitGuessEntity);
                            }

                            public void handleSubmit(SubmitGuessEntity submitGuessEntity) {
                                guessButton.setClickable(true);
                                // Any retCode other than "0" is reported as a business error
                                // together with the server code and message.
                                if (!"0".equals(submitGuessEntity.retCode)) {
                                    BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006,
                                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005, submitGuessEntity.retCode + "---" + submitGuessEntity.retMsg);
                                }
                                if ("0".equals(submitGuessEntity.retCode)) {
                                    dismiss();
                                    trackSuccess();
                                    // realGold is the amount the server accepted, and chipInGold
                                    // the amount staked; when they differ, the toast says only
                                    // realGold was accepted. For example, staking 1000 with
                                    // realGold 600 shows the partial-acceptance message with 600.
                                    int realGold = SafeNumberParser.parseInt(submitGuessEntity.data.realGold);
                                    if (realGold == SafeNumberParser.parseInt(submitGuessEntity.data.chipInGold)) {
                                        ToastUtils.showToast("投注成功,请前往竞猜记录中查询");
                                    } else {
                                        ToastUtils.showToast("投注成功,本场竞猜由于风险控制,仅接受您投注的" + realGold + "");
                                    }
                                } else if ("1002".equals(submitGuessEntity.retCode)) {
                                    guessButton.setText("");
                                    guessButton.setTextColor(Color.rgb(144, 144, 144));
                                    guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
                                } else if ("1007".equals(submitGuessEntity.retCode)) {
                                    guessButton.setText("");
                                    guessButton.setTextColor(Color.rgb(255, 255, 255));
                                    guessButton.setBackgroundResource(R.drawable.bg_red_pop_rectangle_90);
                                } else {
                                    dismiss();
                                    ToastUtils.showToast(submitGuessEntity.retMsg);
                                }
                            }
                        });
            }
        } else {
            // After a successful login, the balance is fetched, a notice is sent to
            // NOTICE_LIVEQUIZFRAGMENT listeners, the all-in stake is recomputed if it is selected,
            // and the guess is refreshed. The user must tap submit again to place the bet.
            LoginHook.launch(new LoginHook.LoginCallback() {
                @Override
                public void onSuccess() {
                    LiveListApi.getGoldenHaveObservable(SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<GoldenAccountEntity>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(GoldenAccountEntity goldenAccountEntity) {
                                    handleAccount(goldenAccountEntity);
                                }

                                public void handleAccount(GoldenAccountEntity goldenAccountEntity) {
                                    mNoiceTrigger.setTriggerID(NoticeTriggerID.NOTICE_LIVEQUIZFRAGMENT);
                                    NoticeManager.getInstance().dispatchNotice(mNoiceTrigger);
                                    goldCount = goldenAccountEntity.getData().getGoldCount();
                                    numberCoin.setText(goldCount + "");
                                    if (fullBet) {
                                        betAmount = goldCount / 100 * 100;
                                        updateResult();
                                    }
                                    updateGuessButton();
                                    refreshGuess();
                                }
                            });
                }
            });
        }
    }

    /**
     * Once a bet succeeds, requests the gold mission for this match, passing the screen width.
     */
    private void trackSuccess() {
        ToastUtils.requestGoldMission(LiveApplication.getAppContext(), matchId, "8", ScreenUtils.getScreenWidth());
    }

    /**
     * Clears every preset highlight and then redraws the submit button for the current stake;
     * highlightButton does the same clearing without the redraw.
     */
    private void resetButtons() {
        bet1.setTextColor(Color.rgb(48, 48, 48));
        bet2.setTextColor(Color.rgb(48, 48, 48));
        bet3.setTextColor(Color.rgb(48, 48, 48));
        bet4.setTextColor(Color.rgb(48, 48, 48));
        bet5.setTextColor(Color.rgb(48, 48, 48));
        bet6.setTextColor(Color.rgb(48, 48, 48));
        button1.setBackgroundResource(R.drawable.guess_no_press);
        button2.setBackgroundResource(R.drawable.guess_no_press);
        button3.setBackgroundResource(R.drawable.guess_no_press);
        button4.setBackgroundResource(R.drawable.guess_no_press);
        button5.setBackgroundResource(R.drawable.guess_no_press);
        button6.setBackgroundResource(R.drawable.guess_no_press);
        updateGuessButton();
    }

    /**
     * Handler message codes: odds update and coin balance update.
     */
    private static final int MSG_UPDATE_ODDS = 0x01;
    private static final int MSG_UPDATE_COINS = 0x02;

    // 判断是否变色的标准
    private int updateGuessButton() {
        // Return codes: 4 when the guess or choice is closed, 0 when logged out and open, 1 when
        // the stake is not a multiple of 100, 2 when it is at or above a positive maxBet, 3 when
        // it exceeds the balance or is 0 with under 100 coins, and 5 when it can be sent. With
        // goldCount 500 and maxBet 10000, a stake of 250 gives 1, 300 gives 5 and 600 gives 3; a
        // stake of 0 gives 5.
        int flag = 4;
        if (PPUserAccessManager.isLogin()) {
            if (statusOpen && choiceOpen) {
                if (betAmount % 100 != 0) {
                    guessButton.setText("请输入100的整数倍");
                    guessButton.setTextColor(Color.rgb(144, 144, 144));
                    guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
                    flag = 1;
                } else if (betAmount >= maxBet && maxBet > 0) {
                    guessButton.setText("单笔投注不能超过" + maxBet);
                    guessButton.setTextColor(Color.rgb(144, 144, 144));
                    guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
                    flag = 2;
                } else if (betAmount > goldCount || (betAmount == 0 && goldCount < 100)) {
                    guessButton.setText("");
                    guessButton.setTextColor(Color.rgb(255, 255, 255));
                    guessButton.setBackgroundResource(R.drawable.bg_red_pop_rectangle_90);
                    flag = 3; // 金币不足
                } else {
                    guessButton.setText(betAmount + "");
                    guessButton.setTextColor(Color.rgb(255, 255, 255));
                    guessButton.setBackgroundResource(R.drawable.bg_red_pop_rectangle_90);
                    flag = 5; // 可投注
                }
            } else {
                guessButton.setText("");
                guessButton.setTextColor(Color.rgb(144, 144, 144));
                guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
            }
        } else {
            if (statusOpen && choiceOpen) {
                flag = 0;
            } else {
                guessButton.setText("");
                guessButton.setTextColor(Color.rgb(144, 144, 144));
                guessButton.setBackgroundResource(R.drawable.bg_grey_pop_rectangle_90);
            }
        }
        return flag;
    }

    /**
     * Can run more than once, since a failed unregister is swallowed and the timer fields are
     * nulled after cancelling. Cancelling the timer stops any further periodic refreshes.
     */
    @Override
    public void dismiss() {
        try {
            RxBus.get().unregister(this);
        } catch (Exception e) {
            // ignore
        }
        KeyboardUtils.hideKeyboard(numberEdit);
        super.dismiss();

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * The payout is odds times stake truncated to an int; for example, odds 1.85 and stake 200
     * give 370. With a multiplier other than 1, the text is the payout followed directly by the
     * payout minus the stake, 370 then 170 here. If the odds text does not parse as a number, the
     * exception is printed and the previous text stays.
     */
    private void updateResult() {
        try {
            BigDecimal odds = new BigDecimal(currentOdds.getText().toString()); // 当前赔率
            BigDecimal number = new BigDecimal(betAmount); // 当前输入的注数
            if (winMultiplier == 1) {
                numberResult.setText((odds.multiply(number).intValue()) + "");
            } else {
                numberResult.setText(odds.multiply(number).intValue() + "" + (odds.multiply(number).subtract(number)).intValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all six presets to the unselected look, then marks the given button and its label as
     * selected.
     */
    private void highlightButton(RelativeLayout button, TextView betNumber) {
        button1.setBackgroundResource(R.drawable.guess_no_press);
        button2.setBackgroundResource(R.drawable.guess_no_press);
        button3.setBackgroundResource(R.drawable.guess_no_press);
        button4.setBackgroundResource(R.drawable.guess_no_press);
        button5.setBackgroundResource(R.drawable.guess_no_press);
        button6.setBackgroundResource(R.drawable.guess_no_press);
        bet1.setTextColor(Color.rgb(48, 48, 48));
        bet2.setTextColor(Color.rgb(48, 48, 48));
        bet3.setTextColor(Color.rgb(48, 48, 48));
        bet4.setTextColor(Color.rgb(48, 48, 48));
        bet5.setTextColor(Color.rgb(48, 48, 48));
        bet6.setTextColor(Color.rgb(48, 48, 48));
        button.setBackgroundResource(R.drawable.guess_press);
        betNumber.setTextColor(Color.rgb(255, 255, 255));
    }

    /**
     * Callbacks for the host; inside this class, only onGuessClick is called, on each submit tap.
     */
    public interface GuessPopListener {
        void onMessage(String msg);

        void onDismiss();

        void onGuessClick();
    }

    /**
     * Re-enables the submit button when an ICallBackData result arrives.
     */
    public void resolveResultData(IResult result) {
        guessButton.setClickable(true);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows a short toast and re-enables the submit button when the request fails.
     */
    public void onRequestError(VolleyError error) {
        ToastUtils.showShortToast("");
        guessButton.setClickable(true);
    }

    /**
     * Registers with RxBus once the window is shown, pairing with the unregister in dismiss;
     * registration errors are ignored.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        try {
            RxBus.get().register(this);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Any "hide_input" event posted on RxBus closes the whole popup on the main thread, not only
     * the keyboard.
     */
    @Subscribe(
            tags = {
                    @Tag("hide_input")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void hideSoftInput(String str) {
        dismiss();
    }
}
