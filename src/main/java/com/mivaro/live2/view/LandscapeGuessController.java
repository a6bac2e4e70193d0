/*
 * Drives the landscape quiz overlay on a live video. It builds the question, tip and
 * elimination-card views once, and swaps one of them at a time into the given FrameLayout.
 * Question data arrives through RxBus subscriptions, which fill subjectList and questionCount and
 * set the star and prize flags. onGuessStart then shows the first open, unshown subject, first
 * checking the user's earlier answers through loadUserAnswers when logged in. Answers and card use
 * go to LiveDataRepository, and their results come back as tips that a Handler hides after a
 * delay; onGuessRelease must be called to dispose requests, drop pending actions and unregister
 * from RxBus.
 */
package com.mivaro.live2.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.request.BaseResult;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.detail.LiveDetailFragment;
import com.mivaro.live2.entity.GuessDoubleCardShareEntity;
import com.mivaro.live2.entity.model.GuessStarInfoEntity;
import com.mivaro.live2.entity.model.GuessTimerInfoEntity;
import com.mivaro.live2.entity.model.SubjectDataEntity;
import com.mivaro.live2.entity.result.GuessStarInfoResult;
import com.mivaro.live2.entity.result.GuessUserInfoResult;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.model.CountInfo;
import com.mivaro.live2.model.DefaultPlayer;
import com.mivaro.live2.model.DefaultSubject;
import com.mivaro.live2.model.FlagInfo;
import com.mivaro.live2.model.GuessDoubleCardInfo;
import com.mivaro.live2.model.GuessJoinInfo;
import com.mivaro.live2.model.PlaybackState;
import com.mivaro.live2.model.ProgressInfo;
import com.mivaro.live2.model.ScreenMode;
import com.mivaro.live2.model.SizeInfo;
import com.mivaro.live2.model.SubjectInfo;
import com.mivaro.live2.model.SubjectListInfo;
import com.mivaro.live2.utils.ServerTimeUtils;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 横屏竞猜控制类
 */
public class LandscapeGuessController implements LiveDetailFragment.LandscapeGuessListener {

    /**
     * How long a card tip stays before hideQuestionAfter clears it. startCountdown also reuses it
     * as the fixed 7000 ms length of every question's QuestionCountdownTimer.
     */
    private static final long CARD_TIP_DURATION_MS = 7000;
    /**
     * Delay of 3000 ms before hideTipLater clears a text tip, and before showSuccessTip hides the
     * message shown inside the question.
     */
    private static final long TIP_DURATION_MS = 3000;

    private Context context;
    private LandscapeGuessQuestionView questionView;
    private LandscapeGuessQuetionTipView tipView;
    private LandscapeGuessQuetionTipYellowView tipYellowView;
    private LandscapeGuessUseEliminateCardView useEliminateCardView;
    private LandscapeGuessGetDoubleEliminateCardView getDoubleEliminateCardView;

    /**
     * Index of the subject the user last tapped an option on. It is -1 until the first tap, and it
     * is sent as CountInfo.width after a successful submit.
     */
    private int selectedIndex;
    /**
     * Section that every repository call is made for; the manager sets it when playback starts,
     * and loadStarInfo does nothing while it is empty.
     */
    private String sectionId;
    /**
     * Total shown after the slash in the question header, and the upper bound on how many answer
     * entries loadUserAnswers counts; only positive values from list or new-question events
     * overwrite it.
     */
    private int questionCount;
    /**
     * Recomputed from zero on each successful loadUserAnswers response, so it follows the server's
     * bingoStatus values rather than local taps.
     */
    private int correctNum;//正确数目
    /**
     * Subject last passed to showQuestion; delayed hide actions compare against it by reference
     * and skip when a newer question has replaced it.
     */
    private SubjectDataEntity currentSubject;
    private LiveDataRepository repository;
    /**
     * Subscriptions collected in onSubscribe callbacks, disposed in onGuessStop and
     * onGuessRelease.
     */
    private List<Disposable> disposables;
    /**
     * True between onGuessStart and onGuessStop; showNextQuestion, showQuestionIfOpen and
     * vote-count updates do nothing while it is false.
     */
    private boolean resumed;
    /**
     * Set when a DefaultPlayer event arrives and never reset in this class; once set, no further
     * question is shown.
     */
    private boolean prizeOpened;
    /**
     * Mirrors the last FlagInfo event; onGuessStart shows questions only while it is true.
     */
    private boolean starOpened;
    /**
     * Every subject received, in arrival order; entries are never removed, and showNextQuestion
     * picks from it using each entry's haveShown flag.
     */
    private List<SubjectDataEntity> subjectList;
    /**
     * One reusable timer, created lazily in startCountdown.
     */
    private QuestionCountdownTimer countDownTimer;
    private FrameLayout container;
    private GuessDoubleCardShareEntity shareEntity;
    private final Handler handler = new Handler();

    /**
     * Lets a caller of loadUserAnswers act on the raw answer list. It is invoked only for a
     * successful response that has a non-null answerList.
     */
    public interface AnswerListCallback {
        void onAnswersLoaded(List<GuessUserInfoResult.GuessUserAnswerInfo> list);
    }

    /**
     * The container must already be attached to a Context. The constructor builds all child views
     * and registers with RxBus at once, so events can arrive before onGuessStart, but nothing is
     * displayed until resumed is true.
     */
    public LandscapeGuessController(FrameLayout container, LiveDataRepository repository) {
        selectedIndex = -1;
        correctNum = 0;
        disposables = new ArrayList<>();
        starOpened = false;
        subjectList = new ArrayList<>();
        this.container = container;
        this.repository = repository;
        this.context = container.getContext();
        initViews();
        registerRxBus();
    }

    @Subscribe
    public void dealGuessStarOpenOrNotEvent(FlagInfo event) {
        if (event != null) {
            starOpened = event.flag;
        }
    }

    @Subscribe
    public void dealGuessInitQuestionListEvent(SubjectListInfo event) {
        if (event.total > 0) {
            questionCount = event.total;
        }
        if (event.subjects != null) {
            subjectList.addAll(event.subjects);
        }
    }

    @Subscribe
    public void dealGuessNewAddQuestionEvent(SubjectInfo event) {
        if (event.subjectIndex > 0) {
            questionCount = event.subjectIndex;
        }
        if (event.subject != null) {
            subjectList.add(event.subject);
        }
        if (!prizeOpened) {
            showNextQuestion();
        }
    }

    /**
     * 对选项进行处理
     */
    @Subscribe
    public void dealGuessOptionJoinUpdateEvent(GuessJoinInfo event) {
        // Vote counts are updated only for the subject on screen. Both joinData.option and
        // currentSubject.option must hold at least two entries, since indexes 0 and 1 are read
        // without checks.
        if (event != null && resumed && questionView != null && currentSubject != null) {
            GuessTimerInfoEntity.JoinData joinData = event.joinData;
            if (currentSubject.subjectId.equals(joinData.subjectId)) {
                List<SubjectDataEntity.Option> option = currentSubject.option;
                option.get(0).selectNum = joinData.option.get(0).selectNum;
                option.get(1).selectNum = joinData.option.get(1).selectNum;
                currentSubject.option = option;
                updateOptionRatio(currentSubject);
            }
        }
    }

    /**
     * 注册RxBus事件
     */
    private void registerRxBus() {
        try {
            RxBus.get().register(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void initViews() {
        questionView = new LandscapeGuessQuestionView(this.context);
        tipView = new LandscapeGuessQuetionTipView(this.context);
        tipYellowView = new LandscapeGuessQuetionTipYellowView(this.context);
        useEliminateCardView = new LandscapeGuessUseEliminateCardView(this.context);
        getDoubleEliminateCardView = new LandscapeGuessGetDoubleEliminateCardView(this.context);
        // The two option handlers differ only in which option's itemValue is submitted. Each needs
        // at least two options, otherwise the tap is ignored.
        questionView.setOnLandscapeGuessQuetionListener(new LandscapeGuessQuestionView.GuessQuestionListener() {
            @Override
            public void onOptionOneClicked(final SubjectDataEntity subjectDataEntity) {
                StatisticTracker.trackClickUpi("20000300", "直播模块-大猜神直播详情页—直播中", context);
                if (subjectDataEntity.option != null && subjectDataEntity.option.size() >= 2) {
                    final String answer = subjectDataEntity.option.get(0).itemValue;
                    // Recorded before the request so that the CountInfo posted on success carries
                    // this subject's index.
                    selectedIndex = subjectDataEntity.index;
                    submitAnswer(subjectDataEntity.subjectId, answer);
                }
            }

            @Override
            public void onOptionTwoClicked(final SubjectDataEntity subjectDataEntity) {
                StatisticTracker.trackClickUpi("20000300", "直播模块-大猜神直播详情页—直播中", context);
                if (subjectDataEntity.option != null && subjectDataEntity.option.size() >= 2) {
                    final String answer = subjectDataEntity.option.get(1).itemValue;
                    selectedIndex = subjectDataEntity.index;
                    submitAnswer(subjectDataEntity.subjectId, answer);
                }
            }

            @Override
            public void onCloseClicked() {
                StatisticTracker.trackClickUpi("20000301", "直播模块-大猜神直播详情页—直播中", context);
                // Closing hides the overlay but leaves the countdown timer running; its later
                // onFinish removes views only if currentSubject is unchanged.
                questionView.setIsShowView(false);
                container.removeAllViews();
            }

            @Override
            public void onLoginRequired() {
                LandscapeGuessController.this.loginThenLoad(context);
            }

            @Override
            public void onCountdownFinished() {
                slideOutQuestion(null, 500);
                // The slide starts after 500 ms. The removal at 600 ms checks currentSubject by
                // reference, so a question shown in between is not torn down.
                final SubjectDataEntity shown = currentSubject;
                runDelayed(600, new DelayedAction() {
                    @Override
                    public void onAction() {
                        if (currentSubject == shown) {
                            questionView.setIsShowView(false);
                            container.removeAllViews();
                        }
                    }
                });
            }
        });

        useEliminateCardView.setOnEliminateCardUseListener(new LandscapeGuessUseEliminateCardView.EliminateCardListener() {
            @Override
            public void onUseCard(int sequence, int errorSequence) {
                StatisticTracker.trackClickUpi("20000295", "直播模块-大猜神直播详情页", context);
                useEliminateCard(sequence, errorSequence);
            }

            @Override
            public void onCloseClicked() {
                StatisticTracker.trackClickUpi("20000296", "直播模块-大猜神直播详情页", context);
                questionView.setIsShowView(false);
                container.removeAllViews();
            }
        });

        getDoubleEliminateCardView.setOnEliminateCardUseListener(new LandscapeGuessGetDoubleEliminateCardView.EliminateCardUseListener() {
            @Override
            public void onUse(int sequence, int subjectId) {
                StatisticTracker.trackClickUpi("21000127", "直播模块-大猜神直播详情页—直播中", context);
                // Opens the share popup with the shareEntity from the last GuessDoubleCardInfo
                // event.
                showShareDialog();
            }

            @Override
            public void onClose() {
                questionView.setIsShowView(false);
                container.removeAllViews();
            }
        });
    }

    private void showShareDialog() {
        try {
            // The cast requires context to be a BaseActivity; any exception, including a failed
            // cast, is caught and only printed.
            GuessDoubleCardShareView shareView = new GuessDoubleCardShareView((BaseActivity) context, shareEntity);
            shareView.showAtLocation(container, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用排除卡
     */
    private void useEliminateCard(final int sequence, final int errorSequence) {
        // Only errorSequence is sent, as a string; sequence is kept for the SizeInfo and the
        // success tip.
        repository.submitGuessVote(sectionId, errorSequence+"")
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // On retCode "0" it posts a SizeInfo with width = sequence and height =
                        // errorSequence, shows the success tip and reloads answers to refresh the
                        // correct count.
                        if (result!=null && "0".equals(result.retCode)){
                            SizeInfo sizeInfo = new SizeInfo();
                            sizeInfo.height = errorSequence;
                            sizeInfo.width = sequence;
                            RxBus.get().post(sizeInfo);
                            showEliminateSuccessTip(sequence);
                            loadUserAnswers(null);
                        }else {
                            ToastUtils.showDefaultToast(result!=null ? result.retMsg : "接口出错");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("found error onComplete");
                    }
                });
    }

    private void loginThenLoad(Context context) {
        LoginStubActivity.start(context, new LoginStubActivity.LoginCallback(0) {
            @Override
            public void onLoginSuccess(int requestCode) {
                // After login it loads star info and tries the next question unless the prize is
                // already open; showNextQuestion still requires resumed to be true.
                if (PPUserAccessManager.isLogin()){
                    if (!prizeOpened) {
                        loadStarInfo();
                        showNextQuestion();
                    }
                }
            }

            @Override
            public void onLoginFailure(int requestCode) {
                showTipMessage("登录失败");
            }
        });
    }

    /**
     * 提交竞猜答案
     *
     * @param subjectId
     * @param itemValue
     */
    private void submitAnswer(final String subjectId, final String itemValue) {
        // Submits the chosen option for the current section. Success refreshes answers, posts the
        // choice as a CountInfo, slides the question out and then shows a tip; failure keeps the
        // question on screen.
        repository.submitGuessAnswer(sectionId, subjectId, itemValue)
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        if (result != null && "0".equals(result.retCode)) {
                            loadUserAnswers(null);

                            CountInfo countInfo = new CountInfo();
                            // itemValue must parse as an int, otherwise Integer.valueOf throws
                            // here.
                            countInfo.height = Integer.valueOf(itemValue);
                            countInfo.width = selectedIndex;
                            countInfo.label = subjectId;
                            RxBus.get().post(countInfo);
                            // Timing: the slide-out starts 1000 ms after success and lasts 1000
                            // ms. The tip replaces the container's content at 1500 ms, halfway
                            // through the slide.
                            slideOutQuestion(null, 1000);
                            runDelayed(1500, new DelayedAction() {
                                @Override
                                public void onAction() {
                                    showTipMessage("答题成功");
                                }
                            });
                        } else {
                            // A rejected answer keeps the question visible and shows the server
                            // message inside it for 3000 ms.
                            showSuccessTip(result != null ? result.retMsg : "接口出错");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = context.getResources().getString(R.string.app_landscape_guess_select_failure);
                        showSuccessTip(errorMsg);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 延迟后使用属性动画右滑隐藏答题页
     *
     * @param subjectDataEntity
     * @param delay
     */
    private void slideOutQuestion(SubjectDataEntity subjectDataEntity, long delay) {
        // Slides by the view's current width so it ends just off the right edge. The view stays in
        // the container until a later removal, and showQuestion resets translationX to 0.
        runDelayed(delay, new DelayedAction() {
            @Override
            public void onAction() {
                int width = questionView.getWidth();
                ObjectAnimator animator = ObjectAnimator.ofFloat(questionView, "translationX", 0, width);
                animator.setDuration(1000);
                animator.start();
            }
        });
    }

    /**
     * 延迟一段时间后执行操作
     *
     * @param fromDelayAction
     */
    private void runDelayed(final long delayMillis, final DelayedAction fromDelayAction) {
        // The handler is bound to the Looper of the thread that built the controller.
        // Posted actions are removed only at onGuessRelease, so they still run after onGuessStop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fromDelayAction != null) {
                    fromDelayAction.onAction();
                }
            }
        }, delayMillis);
    }

    public static interface DelayedAction {
        void onAction();
    }

    /**
     * 3秒提示之后隐藏
     */
    private void hideTipLater() {
        hideQuestionAfter(TIP_DURATION_MS);
    }

    /**
     * 延迟指定时间隐藏提示
     */
    private void hideQuestionAfter(long millisDelay) {
        runDelayed(millisDelay, new DelayedAction() {
            @Override
            public void onAction() {
                // Clears the container only when the question view is not its child. A tip or card
                // view is therefore removed, but a question shown in the meantime stays up.
                if (questionView.getParent() != container) {
                    questionView.setIsShowView(false);
                    container.removeAllViews();
                }
            }
        });
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Hides the overlay and disposes pending requests, but the countdown timer and delayed Handler
     * actions keep running; only onGuessRelease stops those.
     */
    @Override
    public void onGuessStop() {
        resumed = false;
        questionView.setIsShowView(false);
        container.removeAllViews();
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void onGuessStart() {
        resumed = true;
        // Questions resume only while starOpened is true and the prize has not opened.
        if (!prizeOpened && starOpened) {
            loadStarInfo();
            showNextQuestion();
        }
    }

    @Subscribe
    public void dealGuessOpenPrizeEvent(DefaultPlayer event) {
        prizeOpened = true;
        container.removeAllViews();
    }

    /**
     * 展示下一条未展示未答的题目
     */
    private void showNextQuestion() {
        // Scans in list order and tries only the first subject whose parsed closeTime is positive
        // and whose haveShown is false. haveShown is set only inside showQuestion, so a subject
        // skipped as already answered stays the first candidate on the next call.
        if (resumed && subjectList != null && subjectList.size() > 0) {
            for (SubjectDataEntity questionEntity : subjectList) {
                if (ServerTimeUtils.parseServerTime(context, questionEntity.closeTime) > 0 && !questionEntity.haveShown) {
                    showQuestionIfOpen(questionEntity);
                    break;
                }
            }
        }
    }

    private void showQuestionIfOpen(final SubjectDataEntity subjectDataEntity) {
        if (subjectDataEntity != null && resumed && ServerTimeUtils.parseServerTime(context, subjectDataEntity.closeTime) > 0) {
            // Logged-out users see the question directly; logged-in users see it only after their
            // answer list has been fetched.
            if (PPUserAccessManager.isLogin()) {
                loadUserAnswers(new AnswerListCallback() {
                    @Override
                    public void onAnswersLoaded(List<GuessUserInfoResult.GuessUserAnswerInfo> list) {
                        // Shows the subject when the user has no answers, when no answer matches
                        // its subjectId, or when a matching answer has optionValue -1. A matching
                        // answer with any other value keeps it hidden; the numeric subjectId is
                        // turned into a string before comparing.
                        if (list != null && list.size() > 0) {
                            boolean notAnswered = false;
                            for (GuessUserInfoResult.GuessUserAnswerInfo answerInfo : list) {
                                if (("" + answerInfo.subjectId).equals(subjectDataEntity.subjectId)) {
                                    notAnswered = true;
                                    if (-1 == answerInfo.optionValue) {
                                        showQuestion(subjectDataEntity);
                                    }
                                }
                            }
                            if (!notAnswered){
                                showQuestion(subjectDataEntity);
                            }
                        } else {
                            showQuestion(subjectDataEntity);
                        }
                    }
                });
            } else {
                showQuestion(subjectDataEntity);
            }
        }
    }

    private void showQuestion(SubjectDataEntity subjectDataEntity) {
        // Marking haveShown first keeps showNextQuestion from choosing this subject again.
        subjectDataEntity.haveShown = true;
        this.currentSubject = subjectDataEntity;
        container.removeAllViews();
        container.addView(questionView);
        // Resets the offset left by an earlier slide-out animation.
        questionView.setTranslationX(0);
        questionView.setIsShowView(true);
        questionView.setAnswerSuccessVisible(false);
        questionView.setSubjectDataEntity(subjectDataEntity);
        if (PPUserAccessManager.isLogin()) {
            questionView.setAnswerCorrectNum("" + correctNum);
            loadUserAnswers(null);
        } else {
            questionView.resetCorrectNum();
        }
        questionView.setQuestionCurrentNumber(subjectDataEntity.index + ".");
        questionView.setQuestionContent(subjectDataEntity.content);
        questionView.setAnswerQuestionSequence("/" + questionCount);
        // The view's own countdown uses the time parsed from closeTime, while startCountdown below
        // hides the question after a fixed 7000 ms, whatever closeTime says.
        String timeText = ServerTimeUtils.formatCountdown(context, subjectDataEntity.closeTime);
        long countdownMs = ServerTimeUtils.parseServerTime(context, subjectDataEntity.closeTime);
        questionView.startCountdown(timeText, countdownMs);
        updateOptionRatio(subjectDataEntity);
        startCountdown();
    }

    /**
     * Rates use integer division and the right side takes the remainder: 1 and 2 votes give sum 3,
     * left 100/3 = 33 and right 67. With zero votes the rates are blank, but the join count still
     * shows 0.
     */
    private void updateOptionRatio(SubjectDataEntity subjectDataEntity) {
        List<SubjectDataEntity.Option> option = subjectDataEntity.option;
        if (option != null && option.size() >= 2) {
            String tip1 = option.get(0).itemName;
            String tip2 = option.get(1).itemName;
            questionView.setOptionContents(tip1, tip2);
            int sum = option.get(0).selectNum + option.get(1).selectNum;
            questionView.setAnswerQuestionJoinNum("" + sum);
            if (sum > 0) {
                int left = option.get(0).selectNum * 100 / sum;
                questionView.setOptionRates(left + "%", (100 - left) + "%");
            } else {
                questionView.setOptionRates("", "");
            }
        }
    }

    @Subscribe
    public void dealGuessStarAnswerEntity(DefaultSubject event) {
        // Refreshes the correct count on each DefaultSubject event, for logged-in users only.
        if (PPUserAccessManager.isLogin()){
            loadUserAnswers(null);
        }
    }

    private void loadStarInfo() {
        if (!TextUtils.isEmpty(sectionId)) {
            repository.fetchGuessStarInfo(sectionId).subscribe(new Observer<GuessStarInfoResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(GuessStarInfoResult result) {
                    if (result != null && "0".equals(result.retCode)) {
                        GuessStarInfoEntity data = result.data;
                        // Only the server time is kept from a successful response, saved as an
                        // offset through ServerTimeUtils.
                        ServerTimeUtils.saveServerTimeOffset(context, data.serverTime);
                    } else {
                        String errMsg = result != null ? result.retMsg : "接口出错";
                        showTipMessage(errMsg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    System.out.println("found error");
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    System.out.println("found error onComplete");
                }
            });
        }
    }

    /**
     * Logged-out users get a blank correct count and no request, and the callback is then never
     * called; showQuestionIfOpen only passes a callback after checking login.
     */
    public void loadUserAnswers(final AnswerListCallback callback) {
        if (repository != null) {
            if (!PPUserAccessManager.isLogin()) {
                if (questionView != null) {
                    questionView.setAnswerCorrectNum("");
                }
            } else {
                String email = PPUserAccessManager.getUser().getName();
                String token = PPUserAccessManager.getAccess().getToken();
                repository.fetchGuessUserInfo(sectionId, email, token).subscribe(new Observer<GuessUserInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GuessUserInfoResult result) {
                        if (result != null && "0".equals(result.retCode) && result.data != null) {
                            if (result.data.answerList != null) {
                                List<GuessUserInfoResult.GuessUserAnswerInfo> answerList = result.data.answerList;
                                // Counts entries with bingoStatus 1 or 2 among the first
                                // questionCount answers. With questionCount 3 and five entries,
                                // only indexes 0 to 2 are checked; with questionCount 0 the count
                                // stays 0.
                                correctNum = 0;
                                for (int i = 0; i < questionCount; i++) {
                                    if (i < answerList.size()) {
                                        switch (answerList.get(i).bingoStatus) {
                                            case 1:
                                            case 2:
                                                correctNum++;
                                                break;
                                        }
                                    }
                                }
                                // The callback runs before the header is updated and receives the
                                // full list, not only the counted part.
                                if (callback != null) {
                                    callback.onAnswersLoaded(answerList);
                                }
                                if (questionView != null) {
                                    questionView.setAnswerCorrectNum("" + correctNum);
                                }
                            }
                        } else {
                            showTipMessage(result != null ? result.retMsg : "接口出错");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showTipMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    @Subscribe
    public void showUseEliminateCardTipView(PlaybackState event) {
        container.removeAllViews();
        // startTime selects the tip: 1 shows the use-card prompt, 2 the unanswered prompt, and any
        // other value adds the card view unchanged. The view is cleared after 7000 ms unless a
        // question has been shown since.
        if (1 == event.startTime) {
            useEliminateCardView.showUseCardTip(event.getPosition(), event.getIndex(), event.endTime);
        } else if (2 == event.startTime) {
            useEliminateCardView.showUnansweredTip(event.getPosition(), event.getIndex(), event.endTime);
        }

        container.addView(useEliminateCardView);
        questionView.setIsShowView(false);
        hideQuestionAfter(CARD_TIP_DURATION_MS);
    }

    @Subscribe
    public void showGetDoubleEliminateCardTipView(GuessDoubleCardInfo event) {
        // Kept for showShareDialog, which runs when the user taps use on this view.
        shareEntity = event.cardShare;
        container.removeAllViews();
        getDoubleEliminateCardView.setErrorAnswerSequenceAndSubjectId(event.cardIndex);
        container.addView(getDoubleEliminateCardView);
        questionView.setIsShowView(false);
        hideQuestionAfter(CARD_TIP_DURATION_MS);
    }

    @Subscribe
    public void showAnswerRightTipView(ProgressInfo event) {
        container.removeAllViews();
        String tipText = context.getResources().getString(R.string.app_landscape_guess_question_answer_right);
        // The progress value fills the format argument of the string resource, and title is passed
        // as the second text.
        tipYellowView.setTip(R.drawable.app_icon_landscape_guess_correct, String.format(tipText, "" + event.getProgress()), event.title);
        container.addView(tipYellowView);
        questionView.setIsShowView(false);
        hideTipLater();
    }

    @Subscribe
    public void showAnswerWrongTipView(ScreenMode event) {
        container.removeAllViews();
        String tipText = context.getResources().getString(R.string.app_landscape_guess_question_answer_wrong);
        // Mode 2 switches to the unanswered wording; mode 1 and any other value keep the plain
        // wrong-answer text.
        if (event.mode == 1) {
            tipText = context.getResources().getString(R.string.app_landscape_guess_question_answer_wrong);
        } else if (event.mode == 2) {
            tipText = context.getResources().getString(R.string.app_landscape_guess_question_unanswer_answer_wrong);
        }
        tipView.setTip(R.drawable.app_icon_landscape_guess_error, String.format(tipText, "" + event.getOrientation()));
        container.addView(tipView);
        questionView.setIsShowView(false);
        hideTipLater();
    }

    private void showEliminateSuccessTip(int orientation) {
        container.removeAllViews();
        String tipText = context.getResources().getString(R.string.app_landscape_guess_use_eliminate_success_tip);
        // Reuses the yellow tip, with the used card's sequence as the format argument.
        tipYellowView.setTip(-1, String.format(tipText, "" + orientation), "积分+1");
        container.addView(tipYellowView);
        questionView.setIsShowView(false);
        hideTipLater();
    }

    private void showTipMessage(String tipText) {
        container.removeAllViews();
        tipView.setTip(-1, tipText);
        container.addView(tipView);
        questionView.setIsShowView(false);
        hideTipLater();
    }

    /**
     * Unlike showTipMessage, this keeps the question on screen and only toggles its inline message
     * for 3000 ms.
     */
    private void showSuccessTip(String oneOnly) {
        if (questionView != null) {
            questionView.setAnswerSuccessVisible(true);
            questionView.setAnswerSuccessTipContent(oneOnly);
            runDelayed(TIP_DURATION_MS, new DelayedAction() {
                @Override
                public void onAction() {
                    questionView.setAnswerSuccessVisible(false);
                }
            });
        }
    }

    @Override
    public void onGuessRelease() {
        // Requests are disposed, the timer is cancelled and every pending Handler action is
        // dropped before unregistering, so queued actions and the timer no longer touch the views
        // after release.
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        cancelCountdown();
        handler.removeCallbacksAndMessages(null);
        try {
            RxBus.get().unregister(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onGuessHide() {
        // INVISIBLE keeps the container's layout space while the player is floating.
        container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onGuessShow() {
        container.setVisibility(View.VISIBLE);
    }

    private void startCountdown() {
        cancelCountdown();
        // The single timer is reused; start() after cancel() runs the full 7000 ms again from the
        // beginning.
        if (countDownTimer == null) {
            countDownTimer = new QuestionCountdownTimer(CARD_TIP_DURATION_MS, 1000);
        }
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private class QuestionCountdownTimer extends CountDownTimer {

        public QuestionCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Same slide-out as slideOutQuestion, but with no delay. The removal after 1000 ms
            // matches the end of the animation and is skipped if another subject has taken
            // currentSubject in the meantime.
            int width = questionView.getWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(questionView, "translationX", 0, width);
            animator.setDuration(1000);
            animator.start();

            final SubjectDataEntity shown = currentSubject;
            runDelayed(1000, new DelayedAction() {
                @Override
                public void onAction() {
                    if (currentSubject == shown) {
                        questionView.setIsShowView(false);
                        container.removeAllViews();
                    }
                }
            });
        }
    }
}
