/*
 * Runs a staged quiz-challenge screen for one section. It fetches the activity info and puts a
 * pre-answer view, the answering view, or a finish summary into a single FrameLayout container. It
 * may then poll a timer URL on a single-thread scheduler. Poll results add subjects to the shared
 * answering view and refresh join and answer stats when the server's update times differ from
 * those kept in PreferenceStore. When the open-prize flag turns "1", it shows a win or lose
 * dialog, or the finish view, and stops polling. The repository `logic` is created in onCreate and
 * `answerView` in initView, and every fetch below relies on both.
 */
package com.mivaro.live2.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.pp.sports.utils.PreferenceStore;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.reminder.videoid.VideoNavigator;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.baseui.utils.StringUtils;
import com.mivaro.live.R;
import com.mivaro.live2.base.LiveBaseFragment;
import com.mivaro.live2.model.DefaultConfig;
import com.mivaro.live2.model.DefaultPlayer;
import com.mivaro.live2.model.DefaultGuess;
import com.mivaro.live2.model.HelpInfoValue;
import com.mivaro.live2.model.TextFlagInfo;
import com.mivaro.live2.entity.model.GuessRealDataEntity;
import com.mivaro.live2.entity.model.GuessStarAnswerEntity;
import com.mivaro.live2.entity.model.GuessStarInfoEntity;
import com.mivaro.live2.entity.model.GuessTimerInfoEntity;
import com.mivaro.live2.entity.model.SubjectDataEntity;
import com.mivaro.live2.entity.result.GuessAfterInfoResult;
import com.mivaro.live2.entity.result.GuessStarAnswerResult;
import com.mivaro.live2.entity.result.GuessStarInfoResult;
import com.mivaro.live2.entity.result.GuessTimerInfoResult;
import com.mivaro.live2.entity.result.PrizeStatResult;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.utils.ServerTimeUtils;
import com.mivaro.live2.view.GuessAnswerFinishView;
import com.mivaro.live2.view.GuessStarAnswerBefore;
import com.mivaro.live2.view.GuessStarAnswering;
import com.mivaro.live2.view.GuessStarDoubleFixCardSuccessView;
import com.mivaro.live2.view.GuessStarRankListView;
import com.mivaro.live2.view.GuesssCountDownView;
import com.mivaro.live2.view.dialog.GuessResultFailureDialog;
import com.mivaro.live2.view.dialog.GuessResultWinDialog;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.uploadvideo.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 竞猜闯关
 */
public class LiveBigGuessFragment extends LiveBaseFragment {

    private static final String TAG = "LiveBigGuessFragment";
    /**
     * Argument key for the state that onResume and reportTabStat switch on; values "0", "1" and
     * "2" are handled.
     */
    public final static String LIVE_STATE_KEY = "LIVE_STATE";
    /**
     * Argument key for the page state. "1" makes initData show the finish view and makes each poll
     * tick use pollLiveTimer; any other value takes the loadStarInfo and pollReplayTimer route.
     */
    public final static String PAGE_STATE_KEY = "PAGE_STATE";

    private FrameLayout container;
    private String sectionId;
    private ImageView background;
    private TextView descriptionView;
    private View invisibleView;
    /**
     * The latest activity info, set by loadStarInfo and dealGuessRefreshLoginStatusEvent. It is
     * handed to the pre-answer view and re-applied to answerView when the first subject arrives
     * during polling.
     */
    private GuessStarInfoEntity starInfo;
    /**
     * Collects the Disposable of every subscription, including one or more per poll tick. Entries
     * are never removed, so the list grows until onDestroy disposes them all.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Built once in initView and reused. It is detached and re-added to the container rather than
     * recreated, so the subjects it has gathered survive view swaps.
     */
    private GuessStarAnswering answerView;
    private LiveDataRepository logic;
    private GuessStarRankListView rankList;

    /**
     * Subject count from the latest timer poll or from loadReplayInfo. Its value at the moment
     * showFinishView runs is what the finish view receives.
     */
    private int total;
    private String pageState;
    private String liveState;
    /**
     * Runs the fixed-rate poll task off the main thread. After shutdownNow it rejects new tasks,
     * so polling can start at most once per fragment instance.
     */
    private ScheduledExecutorService scheduler;

    {
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public static LiveBigGuessFragment newInstance() {
        return new LiveBigGuessFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logic = new LiveDataRepository();
        Bundle arguments = getArguments();
        // newInstance sets no arguments, so the caller must supply a Bundle through setArguments
        // before onCreate. A null Bundle throws here.
        sectionId = arguments.getString("sectionId");
        pageState = arguments.getString(PAGE_STATE_KEY);
        liveState = arguments.getString(LIVE_STATE_KEY);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_big_guess;
    }

    @Override
    protected void initView(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.guessStarContainer);
        background = (ImageView) rootView.findViewById(R.id.iv_big_guess_bg);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_act_description);
        rankList = (GuessStarRankListView) rootView.findViewById(R.id.gr_my_ranK_list);
        invisibleView = rootView.findViewById(R.id.view_invisible);
        // Created in code rather than inflated, and shares the same repository so its own requests
        // use the same data source.
        answerView = new GuessStarAnswering(getContext(), logic);
        answerView.setSectionId(sectionId);

    }

    public void loadBackground(String uri){
        // Skips the image load when ActivityUtils reports the context invalid, for example after
        // the fragment has lost its host.
        if (ActivityUtils.isValidContext(this.getContext())){
            Glide.with(getContext()).load(uri).placeholder(R.drawable.bg_guess_star).error(R.drawable.bg_guess_star).into(background);
        }
    }

    /**
     * 拉取 明星实力闯关活动信息（包括配置和题目以及活动状态等）
     */
    private void loadStarInfo(boolean startPolling) {
        // startPolling is false when this is a re-fetch from pollReplayTimer, so a second
        // fixed-rate task is never scheduled.
        logic.fetchGuessStarInfo(sectionId).subscribe(new Observer<GuessStarInfoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(GuessStarInfoResult gResult) {
                // A retCode of "0" marks success; any other code, or a null data field, leaves the
                // screen as it was.
                if (gResult != null && "0".equals(gResult.retCode)) {
                    GuessStarInfoEntity result = gResult.data;
                    if (result != null) {
                        starInfo = result;
                        ServerTimeUtils.saveServerTimeOffset(getContext(), result.serverTime);

                        // Only the value "1" enters here, so the parsed flag handed to answerView
                        // is 1. The prize dialogs are then fetched.
                        if (result.actInfo != null && "1".equals(result.actInfo.openPrizeFlag)) {
                            answerView.setOpenPrizeFlag(SafeNumberParser.parseInt(result.actInfo.openPrizeFlag));
                            handleOpenPrize(result.actInfo.queryPrizeUrl);
                        }
                        applyConfig(result);//设置积分和背景

                        // A non-empty subject list means subjects are already available, so the
                        // answering view is shown with them. Otherwise the pre-answer view is
                        // shown with the guess-card info.
                        boolean isNotSubjectAnswer = result.subjectList == null || result.subjectList.size() == 0;
                        if (!isNotSubjectAnswer) {
                            // answerView may already sit in the container from an earlier load.
                            // Clearing first avoids adding a view that still has a parent, which
                            // Android rejects with IllegalStateException.
                            container.removeAllViews();
                            answerView.setData(result);
                            answerView.addSubjectList(result.subjectList);
                            container.addView(answerView);

                        } else {
                            GuessStarAnswerBefore before = new GuessStarAnswerBefore(getContext(), logic, sectionId, starInfo);
                            container.removeAllViews();
                            container.addView(before);
                            before.modifyGuessCardInfo(result);
                        }

                        // 只在 showFlag 为 1 时轮询
                        if (result.guessRealData != null) {
                            GuessRealDataEntity guessRealEntity = result.guessRealData;
                            if (guessRealEntity.showFlag.equals("1")
                                    && startPolling) {
                                schedulePolling(guessRealEntity.requestUrl, guessRealEntity.requestSecond);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed; the container keeps whatever it showed before.
                System.out.println("found error");
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                System.out.println("found error onComplete");
            }
        });
    }

    /**
     * Applies each part only when its source is present. Background and score text need
     * configInfo, the rank mode needs scoreInfo, and an empty actDoc leaves the current
     * description text unchanged.
     */
    private void applyConfig(GuessStarInfoEntity result) {
        if (result.configInfo != null) {
            loadBackground(result.configInfo.actBackground);
            rankList.setDoc(result.configInfo.scoreDoc);
        }
        if (result.scoreInfo != null) {
            rankList.setMode(result.scoreInfo);
        }
        if (result.configInfo != null && !TextUtils.isEmpty(result.configInfo.actDoc)) {
            descriptionView.setText(result.configInfo.actDoc);
        }
    }

    /**
     * 拉取中奖结果，显示中奖弹框
     * @param query 查询领奖结果地址
     */
    private void handleOpenPrize(String query) {
        // Tells the answering view the prize is open before the result dialog is fetched.
        if (answerView != null) {
            answerView.onOpenPrize();
        }
        // Broadcasts a DefaultPlayer event on RxBus to whatever subscribers listen for it.
        RxBus.get().post(new DefaultPlayer());
        // A dialog appears only when joinFlag is "1". Status 0 shows the lose dialog, and status 1
        // triggers a further after-info fetch before the win dialog. Any other status shows
        // nothing.
        fetchPrizeStat(query, new PrizeStatCallback() {
            public void onPrizeStat(PrizeStatResult.PrizeStatEntity prizeStatEntity) {
                if (prizeStatEntity != null && "1".equals(prizeStatEntity.getJoinFlag())) {
                    if (prizeStatEntity != null && prizeStatEntity.getPrizeStatus() == 0) {
                        showLoseDialog(prizeStatEntity);
                    } else if (prizeStatEntity != null && 1 == prizeStatEntity.getPrizeStatus()) {
                        showWinIfPrized(prizeStatEntity);
                    }
                }
            }
        });
    }

    /**
     * 定时轮询竞猜关数
     */
    private void schedulePolling(final String url, String requestSecond) {
        // With initialDelay 0 the first poll runs immediately. The period comes from the server
        // string, with 5 passed as the fallback; for example, "10" polls every 10 seconds.
        int initialDelay = 0;
        int period = SafeNumberParser.parseInt(requestSecond, 5);
        TimeUnit unit = TimeUnit.SECONDS;
        //定时轮询的间隔应该由后台返回
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(pageState)) {
                    pollLiveTimer(url);
                } else {
                    pollReplayTimer(url);
                }
            }
        }, initialDelay, period, unit);
    }

    /**
     * In this route, each tick only records the subject total and watches for the open-prize flag;
     * subjects are not shown.
     */
    private void pollLiveTimer(String timerInfoUrl) {
        logic.fetchGuessTimerInfo(sectionId, timerInfoUrl).subscribe(new Observer<GuessTimerInfoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(GuessTimerInfoResult gResult) {
                if (gResult == null || !"0".equals(gResult.retCode)) {
                    return;
                }
                GuessTimerInfoEntity timerInfo = gResult.data;
                SubjectDataEntity subjectData = timerInfo.subjectData;
                if (subjectData != null) {
                    total = subjectData.total;
                }

                // Once the prize opens, the result dialog and the finish view are both requested.
                // shutdownNow then stops further ticks, since there is nothing left to poll for.
                if (timerInfo.openPrize != null && "1".equals(timerInfo.openPrize.openPrizeFlag)) {
                    handleOpenPrize(timerInfo.openPrize.queryPrizeUrl);
                    checkAfterInfo(timerInfo.openPrize.queryPrizeUrl);
                    if (scheduler != null) {
                        scheduler.shutdownNow();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the after-info first. A logged-in user also gets the prize status; a logged-out user
     * gets the finish view with a null prize. If either request fails or returns a non-"0" code,
     * the finish view is not shown.
     */
    private void checkAfterInfo(final String queryUrl) {
        fetchAfterInfo(new GuessAfterInfoCallback() {
            @Override
            public void onAfterInfo(GuessAfterInfoResult.GuessAfterInfoEntity infoEntity) {
                if (PPUserAccessManager.isLogin()){
                    fetchPrizeStat(queryUrl, new PrizeStatCallback() {
                        @Override
                        public void onPrizeStat(PrizeStatResult.PrizeStatEntity prizeStatEntity) {
                            showFinishView(prizeStatEntity,infoEntity);
                        }
                    });
                }else {
                    showFinishView(null,infoEntity);
                }
            }
        });
    }

    /**
     * In this route, each tick adds newly issued subjects to the answering view, refreshes join
     * and answer stats, and stops on open prize.
     */
    private void pollReplayTimer(String timerInfoUrl) {
        logic.fetchGuessTimerInfo(sectionId, timerInfoUrl).subscribe(new Observer<GuessTimerInfoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(GuessTimerInfoResult gResult) {
                if (gResult == null || !"0".equals(gResult.retCode)) {
                    return;
                }
                GuessTimerInfoEntity timerInfo = gResult.data;

                SubjectDataEntity subjectData = timerInfo.subjectData;
                if (subjectData != null) {
                    total = subjectData.total;
                    // The next expected index is the list size plus one. With 2 subjects known,
                    // index 3 is accepted; index 4 means at least one subject was missed, so the
                    // full info is reloaded without starting another poll.
                    if (subjectData.index > answerView.getSubjectList().size() + 1) {
                        loadStarInfo(false);
                        return;
                    }
                }

                // Subject handling runs only when subjectFlag is "1"; the prize and stats checks
                // below run on every successful tick.
                boolean isShowSubject = timerInfo.subjectFlag.equals("1");//是否出题
                if (isShowSubject) {
                    // An empty list means this is the first subject for the user. A countdown
                    // overlay is shown before the answering view appears.
                    if (answerView.getSubjectList() == null || answerView.getSubjectList().size() == 0) {//从未答过题
                        //第一个题目
                        PreferenceStore.putString("firstEnter_" + sectionId, "true");
                        final GuesssCountDownView guesssCountDownView = new GuesssCountDownView(getContext());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // Sizes the overlay to the fragment root's current height so it covers the
                        // whole page. getView() must be non-null at this point.
                        layoutParams.height = getView().getHeight();
                        guesssCountDownView.setLayoutParams(layoutParams);
                        container.removeAllViews();
                        container.addView(guesssCountDownView);
                        // Re-applies the stored activity info before the first subject is added.
                        answerView.setData(starInfo);
                        if (subjectData == null) {
                            return;
                        }
                        // The server keeps returning the current subject on every tick. Matching
                        // by subjectId ensures each subject is added only once.
                        boolean isSubjectNotAnswerRecord = true;//该题目还未答过
                        Iterator<SubjectDataEntity> iterator = answerView.getSubjectList().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().subjectId.equals(subjectData.subjectId)) {//此题已答过
                                isSubjectNotAnswerRecord = false;
                                break;
                            }
                        }

                        if (isSubjectNotAnswerRecord) {
                            answerView.addSubject(subjectData);
                        }
                        // When the countdown finishes, the overlay is replaced by the answering
                        // view, which by then holds the new subject.
                        guesssCountDownView.setCoutDownListener(new GuesssCountDownView.CountDownListener() {
                            @Override
                            public void onCountDownFinish() {
                                container.removeAllViews();
                                container.addView(answerView);
                            }
                        });
                        LogUtil.e("getTimerInfo() : onNext()" + System.currentTimeMillis() + "guesssCountDownView.startCountDownAnim();");
                        guesssCountDownView.startCountDown();
                    } else {//答过题
                        if (subjectData == null) {
                            return;
                        }
                        boolean isSubjectNotAnswerRecord = true;//该题目还未答过
                        Iterator<SubjectDataEntity> iterator = answerView.getSubjectList().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().subjectId.equals(subjectData.subjectId)) {//此题已答过
                                isSubjectNotAnswerRecord = false;
                                break;
                            }
                        }
                        if (isSubjectNotAnswerRecord) {
                            answerView.addSubject(subjectData);
                        }
                    }
                }

                // Unlike pollLiveTimer, this route does not request the finish view; it only flags
                // the answering view, shows the result dialog and stops polling.
                if (timerInfo.openPrize != null && "1".equals(timerInfo.openPrize.openPrizeFlag)) {
                    answerView.setOpenPrizeFlag(SafeNumberParser.parseInt(timerInfo.openPrize.openPrizeFlag));
                    handleOpenPrize(timerInfo.openPrize.queryPrizeUrl);
                    if (scheduler != null) scheduler.shutdownNow();
                }


                String joinDataUpdateLocalTime = PreferenceStore.getString("GUESS_STAR_JOIN_DATA_UPDATE_TIME");
                // Any difference from the stored update time triggers an update, and joinData must
                // be non-null. If the server's updateTime is null, nothing is stored, so the
                // update repeats on every tick.
                boolean isOtherDeviceSubjectAnswer = !joinDataUpdateLocalTime.equals(timerInfo.joinData.updateTime);
                if (isOtherDeviceSubjectAnswer) {
                    if (timerInfo.joinData.updateTime != null) {
                        PreferenceStore.putString("GUESS_STAR_JOIN_DATA_UPDATE_TIME", timerInfo.joinData.updateTime);
                    }
                    answerView.setJoinDataUpdate(timerInfo.joinData);
                }

                //更新统计数据
                String answerUpdateLocalTime = PreferenceStore.getString("GUESS_STAR_UPDATE_TIME");
                boolean isNeedUpdateAnswerStat = !answerUpdateLocalTime.equals(timerInfo.answerData.updateTime);
                if (isNeedUpdateAnswerStat) {
                    if (timerInfo.answerData.updateTime != null) {
                        PreferenceStore.putString("GUESS_STAR_UPDATE_TIME", timerInfo.answerData.updateTime);
                    }
                    logic.fetchGuessStarAnswer(timerInfo.answerData.answerUrl, sectionId).subscribe(new Observer<GuessStarAnswerResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(GuessStarAnswerResult gResult) {
                            // Assumes the response data is non-null. An empty or null answer list
                            // leaves the current results unchanged.
                            List<GuessStarAnswerEntity.AnswerResult> answerResults = gResult.data.answerList;
                            if (answerResults != null && answerResults.size() > 0) {
                                // Logged-in and logged-out users get the results through different
                                // setters on the answering view.
                                if (PPUserAccessManager.isLogin()) {
                                    answerView.setAnswerResultList(answerResults);
                                } else {
                                    answerView.setUnloggedAnswerResultList(answerResults);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * The callback fires only for a response with retCode "0", and the entity it receives may
     * still be null. A network error only prints, and the callback is never called.
     */
    private void fetchPrizeStat(String queryPrizeUrl, final PrizeStatCallback callback) {
        //获取中奖弹框信息
        logic.fetchPrizeStat(queryPrizeUrl, sectionId).subscribe(new Observer<PrizeStatResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onNext(PrizeStatResult prizeStatResult) {
                if (prizeStatResult == null || !"0".equals(prizeStatResult.retCode)) {
                    return;
                }
                PrizeStatResult.PrizeStatEntity prizeStatEntity = prizeStatResult.getData();
                if (callback != null) {
                    callback.onPrizeStat(prizeStatEntity);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The win dialog needs bingo and correct counts from the after-info. The status is rechecked
     * here because that fetch completes later.
     */
    private void showWinIfPrized(final PrizeStatResult.PrizeStatEntity prizeStatEntity) {
        fetchAfterInfo(new GuessAfterInfoCallback() {
            @Override
            public void onAfterInfo(GuessAfterInfoResult.GuessAfterInfoEntity infoEntity) {
                if (prizeStatEntity != null && 1 == prizeStatEntity.getPrizeStatus()) {
                    showWinDialog(prizeStatEntity, infoEntity);
                }
            }
        });

    }

    private void showWinDialog(PrizeStatResult.PrizeStatEntity prizeStatEntity, GuessAfterInfoResult.GuessAfterInfoEntity infoEntity) {
        // Defaults are an empty string, 0 and 0.0 when either entity is null. The bingo count is
        // turned into a string by concatenation, so a bingo count of 3 becomes "3".
        String success = "";
        int correctNum = 0;
        double goldNum = 0d;
        if (prizeStatEntity != null) {
            goldNum = prizeStatEntity.getRewardMoney();
        }
        if (infoEntity != null) {
            success += infoEntity.getBingoNum();
            correctNum = infoEntity.getCorrectNum();
        }
        GuessResultWinDialog winDialog = GuessResultWinDialog.newInstance(success, "" + correctNum, goldNum);
        winDialog.setListener(new GuessResultWinDialog.OnResultListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onPrizeClick() {

            }
        });
        FragmentTransaction autoClosetransaction = getFragmentManager().beginTransaction();
        autoClosetransaction.add(winDialog, TAG);
        // The response may arrive after the host has saved its state. A plain commit would then
        // throw IllegalStateException, while this variant adds the dialog anyway.
        autoClosetransaction.commitAllowingStateLoss();
    }

    private void showLoseDialog(PrizeStatResult.PrizeStatEntity prizeStatEntity) {
        // Both values become strings through concatenation with "" and stay empty when the entity
        // is null.
        String correctNum = "";
        String defeatRatio = "";
        if (prizeStatEntity != null) {
            correctNum += prizeStatEntity.getCorrectNum();
            defeatRatio += prizeStatEntity.getDefeatRatio();
        }
        GuessResultFailureDialog loseDialog = GuessResultFailureDialog.newInstance(correctNum, defeatRatio);
        loseDialog.setListener(new GuessResultFailureDialog.OkListener() {
            @Override
            public void onOk() {
            }
        });
        FragmentTransaction autoClosetransaction = getFragmentManager().beginTransaction();
        autoClosetransaction.add(loseDialog, TAG);
        autoClosetransaction.commitAllowingStateLoss();
    }

    /**
     * Same contract as fetchPrizeStat: the callback runs only on retCode "0", and failures are
     * printed and dropped.
     */
    private void fetchAfterInfo(final GuessAfterInfoCallback callback) {
        //获取中奖弹框信息
        logic.fetchGuessAfterInfo(sectionId).subscribe(new Observer<GuessAfterInfoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onNext(GuessAfterInfoResult prizeStatResult) {
                if (prizeStatResult == null || !"0".equals(prizeStatResult.retCode)) {
                    return;
                }
                GuessAfterInfoResult.GuessAfterInfoEntity infoEntity = prizeStatResult.getData();
                if (callback != null)
                    callback.onAfterInfo(infoEntity);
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

    @Override
    protected void initData() {
        // Registers for RxBus events before any fetch starts; onDestroy unregisters.
        RxBus.get().register(this);
        if ("1".equals(pageState)) {//跳到答案总结页
            // Shows an empty finish view at once, bound with total still 0. loadReplayInfo
            // replaces it when its fetches succeed.
            showFinishView(null,null);
            loadReplayInfo(true);
        } else {
            loadStarInfo(true);
        }
    }

    /**
     * Unlike loadStarInfo, this does not build the answering views. It applies config, sets total,
     * may start polling, and then rebuilds the finish view from after-info, plus prize status when
     * allowed.
     */
    private void loadReplayInfo(boolean startPolling) {
        logic.fetchGuessStarInfo(sectionId).subscribe(new Observer<GuessStarInfoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            public void onNext(GuessStarInfoResult gResult) {
                if (gResult == null || !"0".equals(gResult.retCode)) {
                    return;
                }
                final GuessStarInfoEntity info = gResult.data;
                if (info == null) {
                    return;
                }
                applyConfig(info);//设置积分和背景
                total = info.total;
                // A null actInfo gives a null query. It is only used when the open-prize condition
                // below holds, which itself requires actInfo.
                final String query = info.actInfo != null ? info.actInfo.queryPrizeUrl : null;//拉取中奖结果url

                GuessRealDataEntity guessRealData = info.guessRealData;
                // 只在 showFlag 为 1 时轮询
                if (info.guessRealData != null && guessRealData.showFlag.equals("1") && startPolling) {
                    schedulePolling(guessRealData.requestUrl, guessRealData.requestSecond);
                }

                //拉取领奖弹框数据（已中奖结果）
                fetchAfterInfo(new GuessAfterInfoCallback() {
                    @Override
                    public void onAfterInfo(GuessAfterInfoResult.GuessAfterInfoEntity infoEntity) {
                        // Prize status is fetched only for a logged-in user with the open-prize
                        // flag "1". In every other case the finish view is built from the
                        // after-info alone.
                        if (PPUserAccessManager.isLogin() && info.actInfo  != null && !StringUtils.isEmpty(info.actInfo.openPrizeFlag) && "1".equals(info.actInfo.openPrizeFlag) ) {
                            fetchPrizeStat(query, new PrizeStatCallback() {
                                @Override
                                public void onPrizeStat(PrizeStatResult.PrizeStatEntity prizeStatEntity) {
                                    showFinishView(prizeStatEntity,infoEntity);
                                }
                            });
                        }else {
                            showFinishView(null,infoEntity);
                        }
                    }
                });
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

    private void showFinishView(PrizeStatResult.PrizeStatEntity prizeStatEntity,GuessAfterInfoResult.GuessAfterInfoEntity infoEntity) {
        // Each call replaces the container content with a freshly built finish view, dropping any
        // earlier one.
        container.removeAllViews();
        GuessAnswerFinishView finishView = new GuessAnswerFinishView(getActivity());
        finishView.setSectionId(sectionId);
        finishView.setOnImmediatelyOrderNextGuessListener(new GuessAnswerFinishView.OnNextGuessListener() {
            @Override
            public void onOrderNextGuess(String commentlyid) {
                // Opens the video player for the id the finish view passes back.
                VideoNavigator.openVideoPlayer(getActivity(), commentlyid, null);
            }
        });
        finishView.bindData(prizeStatEntity,infoEntity,total,logic);
        container.addView(finishView);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("Big guess onResume()----------------->");
        try {
            String tab = "";
            // A null liveState makes this switch throw NullPointerException. The catch below
            // absorbs it, so no page event is tracked in that case.
            switch (liveState) {
                case "0":
                    tab = "";
                    break;

                case "1":
                    tab = "";
                    break;

                case "2":
                    tab = "";
                    break;
            }
            StatisticTracker.trackPageResume("" + sectionId + "" + tab, getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFragmentResume(boolean isFirst, boolean isSystemCalled) {
        super.onFragmentResume(isFirst, isSystemCalled);
        // answerView is created in initView, so it exists by the time this resume callback runs.
        answerView.setInFront(true);
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        answerView.setInFront(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription collected so far so that late responses do not touch this
        // fragment's views.
        for (Disposable d : disposables) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
        if (scheduler != null) {
            // Stops the poll task; a tick already running is interrupted.
            scheduler.shutdownNow();
        }
        RxBus.get().unregister(this);
    }

    public void reportTabStat(String clickName) {
        LogUtil.e("Big guess onTabSelected()----------------->");
        String tab = "";
        // Guards against a null liveState, which would make the String switch throw.
        if (liveState != null) {
            switch (liveState) {
                case "0":
                    tab = "";
                    break;

                case "1":
                    tab = "";
                    break;

                case "2":
                    tab = "";
                    break;
            }
        }

        if ("".equals(clickName)){
            StatisticTracker.trackPageResume("" + sectionId + "" + tab, getContext());
            StatisticTracker.trackClickUpi("", "" + tab, getContext());
        }else if ("".equals(clickName)){
            StatisticTracker.trackClickUpi("", "" + tab, getContext());
        }
    }

    @Subscribe
    public void dealGuessFinishLoginSuccessEvent(DefaultConfig config) {
        // A DefaultConfig event reloads the finish data only when the page state is "1". It passes
        // false so no second poll task is started.
        if ("1".equals(pageState)){
            loadReplayInfo(false);
        }
    }

    @Subscribe
    public void dealGuessRefreshLoginStatusEvent(DefaultGuess config){
        // A DefaultGuess event refetches the activity info and reruns the prize handling. It
        // updates starInfo but does not rebuild the container's views.
        logic.fetchGuessStarInfo(sectionId).subscribe(new Observer<GuessStarInfoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(GuessStarInfoResult gResult) {
                if (gResult != null && "0".equals(gResult.retCode) && gResult.data != null) {
                    GuessStarInfoEntity result = gResult.data;
                    starInfo = result;
                    ServerTimeUtils.saveServerTimeOffset(getContext(), result.serverTime);

                    if (result.actInfo != null && "1".equals(result.actInfo.openPrizeFlag)) {
                        answerView.setOpenPrizeFlag(SafeNumberParser.parseInt(result.actInfo.openPrizeFlag));
                        handleOpenPrize(result.actInfo.queryPrizeUrl);
                    }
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

    @Subscribe
    public void dealHelpInfoStatus(HelpInfoValue helpInfo){
        try {
            // Only helpStatus "1" shows the success card. container must be non-null, meaning
            // initView has run.
            if (helpInfo.value != null && helpInfo.value.helpStatus != null && helpInfo.value.helpStatus.equals("1") && container != null) {
                final GuessStarDoubleFixCardSuccessView cardSuccessView = new GuessStarDoubleFixCardSuccessView(getContext());
                container.addView(cardSuccessView);

                // The card stays on top of the current content for 4000 ms. The removal runs on
                // the view's message queue.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(cardSuccessView);
                    }
                },4000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe
    public void dealChangeScore(TextFlagInfo rankModel) {
        // Forwards the event's text and enabled flag to the rank list.
        rankList.showScore(rankModel.text,rankModel.enabled);
    }

    /**
     * Callback used by fetchAfterInfo, invoked only after a successful response.
     */
    private interface GuessAfterInfoCallback {
        void onAfterInfo(GuessAfterInfoResult.GuessAfterInfoEntity infoEntity);
    }

    /**
     * Callback used by fetchPrizeStat, invoked only after a successful response.
     */
    private interface PrizeStatCallback {
        void onPrizeStat(PrizeStatResult.PrizeStatEntity prizeStatEntity);
    }
}
