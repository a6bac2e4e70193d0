/*
 * A live-match fragment that shows two kinds of guessing: a gold-coin guess list (loaded through
 * LiveGuessPresenter and refreshed on a Handler timer) and a real-time quiz list (loaded through
 * the base class's taskDataParam and polled on a java.util.Timer). When both feeds have data, two
 * tabs switch between the lists. The gold-coin response may also carry a gold giveaway, which runs
 * showSendGold, then queryGolden, then sendGold, then showGoldAnimation, with RealmCache
 * remembering per activity id whether the offer was shown or claimed. Network callbacks write
 * shared fields such as guessList, questionList and sendGoldBean. They touch views bound in
 * initView, so initView must run first, and onDestroy must release the listeners, handler messages
 * and timer registered along the way.
 */
package com.mivaro.live.logic.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.pojos.result.IResult;
import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.pp.sports.utils.PreferenceStore;
import com.pp.sports.utils.SafeNumberParser;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.Invocation.PPUserAccessObserver;
import com.zalnera.module.login.Invocation.PPUserAccessSubscriber;
import com.mivaro.IntentRouter;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.GuessRefreshEntity;
import com.mivaro.live.entity.LiveGuessEntity;
import com.mivaro.live.entity.QueryGoldenEdtity;
import com.mivaro.live.entity.SendGoldEnentity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.entity.result.GuessListBean;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.activity.ThisMatchRealGuessActivity;
import com.mivaro.live.logic.adapter.LiveGuessAdapter;
import com.mivaro.live.logic.adapter.QuizAdapter;
import com.mivaro.live.logic.presenter.GuessRefreshPresenter;
import com.mivaro.live.logic.presenter.LiveGuessPresenter;
import com.mivaro.live.playback.GuessPopups;
import com.mivaro.live.view.LiveGuessPop;
import com.mivaro.live.view.LiveRealQuizGuessPop;
import com.mivaro.live.view.ThisGuessPopWindow;
import com.mivaro.live2.base.LiveBaseFragment;
import com.mivaro.live2.cache.RealmCache;
import com.mivaro.live2.detail.LiveDetailFragment;
import com.mivaro.live2.entity.ChipinBean;
import com.mivaro.live2.entity.LiveIdiomEntityResult;
import com.mivaro.live2.entity.RefreshRealGuessData;
import com.mivaro.live2.entity.param.GetIdiomParam;
import com.mivaro.live2.entity.param.LiveRealQuizParam;
import com.mivaro.live2.entity.param.RefreshRealGuessParam;
import com.mivaro.live2.entity.result.LiveRealQuizResult;
import com.mivaro.live2.logic.chatroom.Refreshable;
import com.mivaro.live2.view.GoldView;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Besides being a fragment, it receives clicks, gold-choice callbacks from LiveGuessAdapter,
 * option clicks from QuizAdapter, the end of the GoldView rotation and NoticeManager topic events,
 * all handled by the methods below.
 */
public class LiveQuizFragment extends LiveBaseFragment implements View.OnClickListener, LiveGuessAdapter.GoldChoiceListener, QuizAdapter.OnOptionClickListener,
        GoldView.RotateFinishListener, TopicListener {

    /**
     * Keys for the arguments Bundle written by both newInstance variants and read back in
     * initView; GUESS_GUIDE_SHOW_KEY is a preference flag checked in onFragmentResume before
     * asking LiveDetailFragment to show its guide.
     */
    public static final String GUESS_GUIDE_SHOW_KEY = "guess_guide_show";
    public static final String MATCH_ID_KEY = "matchId";
    public static final String MATCH_STATUS_KEY = "matchStatus";
    public static final String REPLAY_MODE_KEY = "isReplay";
    public static final String PROGRAM_ID_KEY = "programId";
    public static final String GOLDEN_GUESS_URL_KEY = "golden_guess_url";
    public static final String REAL_GUESS_URL_KEY = "real_guess_url";
    public static final String LOTTERY_SOLUTIONS_URL_KEY = "lottery_solutions_req_url";
    public static final String GOLD_GUESS_RULE_URL_KEY = "goldGuessRuleUrl";

    /**
     * Request code for the sign-in screen; onActivityResult reloads the gold balance only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_LOGIN = 999;

    /**
     * Compared against 0 and 1 in getTypeLabel and copied as a string into GoldEntity.status for
     * the bet popups.
     */
    private int matchStatus;
    private boolean isReplayMode;
    /**
     * Starts as the argument value but is overwritten in initView with the matchId query parameter
     * of the golden or real guess URL.
     */
    private String matchId = "";

    /**
     * Backs guessListAdapter; handleGuessEntity replaces it with the server list plus ad rows, and
     * handleGuessRefresh edits its items in place.
     */
    private List<GuessListBean> guessList = new ArrayList<>();
    /**
     * Real-time questions with any sponsor and ad rows inserted at the front; onFragmentResume
     * reads it only to decide whether to track the page message.
     */
    private List<LiveRealQuizResult.Questions> questionList = new ArrayList<>();
    LiveGuessEntity guessEntity;
    private GoldEntity goldEntity;
    private TextView myCoinView, moneySumView, loginTipView;
    private ImageView coinIconView;
    private ImageView adsView;
    private String adsLink;
    private NoDataView noDataView;
    private RecyclerView quizRecyclerView;
    private QuizAdapter quizAdapter;
    private LiveGuessAdapter guessListAdapter;
    private GoldListener goldListener;
    private CircleImageView avatarView;
    private LinearLayout recordLayout, ruleLayout, idiomLayout, guessHeadLayout, tabRootLayout;
    private boolean hasReportedPage = false;
    private LiveIdiomEntityResult.LiveIdiomEntity idiomEntity;
    private ChipinBean chipinBean;
    private String goldGuessRuleUrl;
    /**
     * Static, so it is shared by every instance; it is set from both the guess response and the
     * chip-in response, and onOptionClick passes it to LiveRealQuizGuessPop.
     */
    public static String goldGuessRuleUrl2 = "";
    public static String defaultStatusCode = "0";
    private String programId;
    private GoldView goldView;
    /**
     * Visibility passed to the last onFragmentResume; handleGuessEntity shows the gold offer at
     * once only while this is true, and onFragmentResume clears it after showing the offer so it
     * is not shown twice.
     */
    private boolean isResumeVisible = false;
    private LiveRealQuizResult realQuizResult;
    private ObjectAnimator slideOutAnimator, slideInAnimator;
    private AnimatorSet animatorSet;
    /**
     * Minimum bottom edge (5dp in pixels) rootLayout must have before an idle scroll slides it
     * back in; set by initAnimators.
     */
    private int scrollThreshold;
    private String guessCategory;
    private String refreshUrl;
    private String matchMessage;
    /**
     * Refresh period in seconds, kept as the server's string and converted with a factor of 1000
     * whenever messageHandler is scheduled.
     */
    private String refreshInterval;
    private NoticeTrigger noticeTrigger = new NoticeTrigger();
    /**
     * Latest polling timer and task for real-time questions; onDestroy cancels both and clears the
     * references.
     */
    private Timer pollingTimer;
    private TimerTask pollingTask;
    private RecyclerView realTimeRecyclerView;
    private TextView realTimeQuizTab, quizTab;
    private AnimationDrawable loadingAnimation;
    private LinearLayout guessView;
    private LinearLayout rootLayout;
    private ThisGuessPopWindow popupWindow;
    public LiveGuessPop guessPop;
    /**
     * Static flag set by newInstance; handleIdiomResult pushes idioms into the adapter only while
     * it is true.
     */
    private static boolean isNewMatch = true;
    /**
     * Width given to QuizAdapter for each option, computed once in initView.
     */
    private int itemWidth;
    private String dayLimit, userTodayCount;
    /**
     * "1" while the user has tapped the gold entry and a login or claim is pending, else "0";
     * queryGolden shows the daily-limit toast only when it is "1" and then resets it.
     */
    private String pendingGoldState = "0";
    private TextView goldNumView;
    private ImageView dayGuessIcon;
    private TextView tvGoldNum;
    private ImageView closeIcon;
    private LiveGuessEntity.DataBean.SendGoldBean sendGoldBean;
    /**
     * The Handler what codes; typeShowGold (2) shows only rootLayout and typeHideGold (3) hides
     * both rootLayout and guessView.
     */
    private final int typeIdle = 0;
    private final int typeRunning = 1;
    private final int typeShowGold = 2;
    private final int typeHideGold = 3;
    private GuessRefreshPresenter refreshPresenter;
    private LiveGuessPresenter guessPresenter;
    /**
     * 0 means only gold-coin guesses are shown, 1 only real-time questions, 2 both with tabs; set
     * in handleRealQuizResult and exposed through getQuizStatus.
     */
    public int quizStatus;
    private boolean isLoggedIn;
    private String goldenGuessUrl, realGuessUrl, lotterySolutionsUrl;
    /**
     * Kept as fields so each polling result in handleRefreshResult can have the same ad and
     * sponsor rows inserted in front again.
     */
    private LiveRealQuizResult.Questions sponsorQuestion, adInfoQuestion;

    /**
     * Resets the static isNewMatch to true before packing the arguments, so idioms will be merged
     * into the guess list.
     */
    public static LiveQuizFragment newInstance(String matchId, String programId, boolean isReplay, int matchStatus,
                                               String goldenGuessUrl, String realGuessUrl, String lotterySolutionsUrl, String goldGuessRuleUrl) {
        LiveQuizFragment.isNewMatch = true;
        Bundle args = new Bundle();
        args.putString(MATCH_ID_KEY, matchId);
        args.putInt(MATCH_STATUS_KEY, matchStatus);
        args.putBoolean(REPLAY_MODE_KEY, isReplay);
        args.putString(PROGRAM_ID_KEY, programId);
        args.putString(GOLDEN_GUESS_URL_KEY, goldenGuessUrl);
        args.putString(REAL_GUESS_URL_KEY, realGuessUrl);
        args.putString(LOTTERY_SOLUTIONS_URL_KEY, lotterySolutionsUrl);
        args.putString(GOLD_GUESS_RULE_URL_KEY, goldGuessRuleUrl);
        LiveQuizFragment fragment = new LiveQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory but lets the caller set isNewMatch; since the flag is static, the
     * value also applies to instances already created.
     */
    public static LiveQuizFragment newInstance(boolean isNewMatch, String matchId, String programId, boolean isReplay, int matchStatus,
                                               String goldenGuessUrl, String realGuessUrl, String lotterySolutionsUrl, String goldGuessRuleUrl) {
        LiveQuizFragment.isNewMatch = isNewMatch;
        Bundle args = new Bundle();
        args.putString(MATCH_ID_KEY, matchId);
        args.putInt(MATCH_STATUS_KEY, matchStatus);
        args.putBoolean(REPLAY_MODE_KEY, isReplay);
        args.putString(PROGRAM_ID_KEY, programId);
        args.putString(GOLDEN_GUESS_URL_KEY, goldenGuessUrl);
        args.putString(REAL_GUESS_URL_KEY, realGuessUrl);
        args.putString(LOTTERY_SOLUTIONS_URL_KEY, lotterySolutionsUrl);
        args.putString(GOLD_GUESS_RULE_URL_KEY, goldGuessRuleUrl);
        LiveQuizFragment fragment = new LiveQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stored for handleGuessEntity, which expands the score row named by beforeStatus, and for
     * scrollToGuess, which needs gid and mSelectionPos.
     */
    public void setGoldEntity(GoldEntity goldEntity) {
        this.goldEntity = goldEntity;
    }

    @Override
    protected int bindLayout() {
        return R.layout.live_answer_fragment;
    }

    /**
     * Registers the topic and login listeners first, so later events reach this instance, then
     * reads the arguments and binds views. Data loads only when the network is available; the
     * real-time list and the tab views are looked up only in that branch.
     */
    @Override
    protected void initView(View view) {
        NoticeManager.getInstance().addTopicListener(this);
        PPUserAccessObserver.subscribe(loginSubscriber);
        matchId = getArguments().getString(MATCH_ID_KEY);
        matchStatus = getArguments().getInt(MATCH_STATUS_KEY);
        isReplayMode = getArguments().getBoolean(REPLAY_MODE_KEY);
        // Two option columns share the screen minus 57dp of margins; for example, if 57dp is 171px
        // on a 1080px screen, each item gets (1080 - 171) / 2 = 454px, and integer division drops
        // the remainder.
        itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(57)) / 2;
        quizRecyclerView = (RecyclerView) view.findViewById(R.id.answer_recycleview);
        quizRecyclerView.setFocusableInTouchMode(false);
        quizRecyclerView.addItemDecoration(new DividerDecoration());
        myCoinView = (TextView) view.findViewById(R.id.tv_my_cion);
        myCoinView.setOnClickListener(this);
        coinIconView = (ImageView) view.findViewById(R.id.iv_cion);

        adsView = (ImageView) view.findViewById(R.id.iv_ads);
        adsView.setOnClickListener(this);

        noDataView = (NoDataView) view.findViewById(R.id.noDataView);
        guessHeadLayout = (LinearLayout) view.findViewById(R.id.ll_guess_head);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        tabRootLayout = (LinearLayout) view.findViewById(R.id.tab_root_layout);
        rootLayout.setOnClickListener(this);
        goldNumView = (TextView) view.findViewById(R.id.gold_num);
        guessView = (LinearLayout) view.findViewById(R.id.ll_guess_view);
        dayGuessIcon = (ImageView) view.findViewById(R.id.iv_day_guess);
        dayGuessIcon.setOnClickListener(this);
        tvGoldNum = (TextView) view.findViewById(R.id.tv_gold_num);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);

        TextView textView = (TextView) view.findViewById(R.id.tv_record);
        textView.setOnClickListener(this);

        avatarView = (CircleImageView) view.findViewById(R.id.iv_live_answer_head);
        avatarView.setOnClickListener(this);
        // The avatar loads only for a logged-in user; loadGoldCount reloads it after a later
        // login.
        if (PPUserAccessManager.isLogin()) {
            Glide.with(getActivity()).load(PPUserAccessManager.getUser().getAvatar()).asBitmap().into(avatarView);
        }
        loginTipView = (TextView) view.findViewById(R.id.tv_live_answer_login_tip);
        loginTipView.setOnClickListener(this);
        moneySumView = (TextView) view.findViewById(R.id.tv_live_answer_money_sum);
        // INVISIBLE rather than GONE keeps both views' space, so swapping the balance and the
        // login tip does not shift the header.
        if (PPUserAccessManager.isLogin()) {
            moneySumView.setVisibility(View.VISIBLE);
            loginTipView.setVisibility(View.INVISIBLE);
        } else {
            moneySumView.setVisibility(View.INVISIBLE);
            loginTipView.setVisibility(View.VISIBLE);
        }
        recordLayout = (LinearLayout) view.findViewById(R.id.ll_live_answer_record);
        recordLayout.setOnClickListener(this);
        ruleLayout = (LinearLayout) view.findViewById(R.id.ll_live_answer_rule);
        ruleLayout.setOnClickListener(this);
        idiomLayout = (LinearLayout) view.findViewById(R.id.ll_live_answer_idiom);
        // Retry reloads the balance (when logged in) and the gold-coin guesses; the real-time quiz
        // is not requested again here.
        noDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PPUserAccessManager.isLogin()) {
                    loadGoldCount();
                }
                loadGuessData();
            }
        });
        // Offline: the header is hidden, the network error view is shown, and no request or
        // adapter is set up.
        if (!NetworkUtils3.isNetworkAvailable()) {
            guessHeadLayout.setVisibility(View.GONE);
            noDataView.setNoDataType(NoDataView.NoDataType.TYPE_NET_ERROR);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            guessHeadLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            if (PPUserAccessManager.isLogin()) {
                loadGoldCount();
            }
            quizAdapter = new QuizAdapter(getActivity(), itemWidth, matchId);
            quizAdapter.setOnOptionClickListener(this);
            goldenGuessUrl = getArguments().getString(GOLDEN_GUESS_URL_KEY);
            realGuessUrl = getArguments().getString(REAL_GUESS_URL_KEY);
            lotterySolutionsUrl = getArguments().getString(LOTTERY_SOLUTIONS_URL_KEY);
            goldGuessRuleUrl = getArguments().getString(GOLD_GUESS_RULE_URL_KEY);
            programId = getArguments().getString(PROGRAM_ID_KEY);
            // The golden URL takes priority as the source of matchId; the real guess URL is used
            // only when the golden one is empty, and the parsed value replaces the argument value.
            if (!TextUtils.isEmpty(goldenGuessUrl)) {
                matchId = Uri.parse(goldenGuessUrl).getQueryParameter("matchId");
            } else {
                matchId = Uri.parse(realGuessUrl).getQueryParameter("matchId");
            }
            // Requested early because onOptionClick and showGuessPop only open a bet popup once
            // chipinBean has arrived.
            loadChipinPop();
            // With either URL missing, the tab bar is hidden, since one list cannot be switched
            // against a missing one.
            if (!TextUtils.isEmpty(realGuessUrl)) {
                loadRealQuizData(realGuessUrl);
            } else {
                tabRootLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goldenGuessUrl)) {
                // The slide animators exist only in this branch; the scroll listener reaches them
                // only when sendGoldBean is set, and that field only comes from loadGuessData,
                // which runs in the same branch.
                initAnimators();
                loadGuessData();
            } else {
                tabRootLayout.setVisibility(View.GONE);
            }
            // For a logged-out user with a gold offer whose open flag is not "0", dragging the
            // guess list slides rootLayout down out of the way, and settling slides it back 300ms
            // later.
            quizRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!PPUserAccessManager.isLogin() && null != sendGoldBean && !"0".equals(sendGoldBean.getOpenFlag())) {
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // Slides back only if a slide-in is not already running and
                                // rootLayout's bottom edge is at least scrollThreshold pixels.
                                if (!slideInAnimator.isRunning() && rootLayout.getBottom() >= scrollThreshold) {
                                    messageHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The running slide-out is cancelled first so the two
                                            // animators do not drive translationY at the same
                                            // time; dragging does the same in reverse.
                                            if (slideOutAnimator.isRunning()) {
                                                slideOutAnimator.cancel();
                                            }
                                            slideInAnimator.start();
                                        }
                                    }, 300);
                                }
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                if (!slideOutAnimator.isRunning()) {
                                    if (slideInAnimator.isRunning()) {
                                        slideInAnimator.cancel();
                                    }
                                    slideOutAnimator.start();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // The real-time list gets the same divider decoration as the guess list; its adapter
            // is attached later in handleRealQuizResult.
            realTimeRecyclerView = (RecyclerView) view.findViewById(R.id.real_time_recycleview);
            realTimeRecyclerView.addItemDecoration(new DividerDecoration());
            realTimeQuizTab = (TextView) view.findViewById(R.id.tv_real_time_quiz);
            realTimeQuizTab.setOnClickListener(this);
            quizTab = (TextView) view.findViewById(R.id.tv_quiz);
            quizTab.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initExtra() {

    }

    /**
     * Runs on every resume. It can show the gold offer, triggers the guide once, refreshes the
     * balance, reports the page message once, and starts the page timer.
     */
    @Override
    protected void onFragmentResume(boolean isVisibleToUser, boolean useCache) {
        super.onFragmentResume(isVisibleToUser, useCache);
        isResumeVisible = isVisibleToUser;
        // Only an offer with open flag "1" is handled; when the fragment is visible, showSendGold
        // decides what to show, otherwise the offer view is hidden and only the logged-out entry
        // stays.
        if (sendGoldBean != null && !TextUtils.isEmpty(sendGoldBean.getOpenFlag())
                && "1".equals(sendGoldBean.getOpenFlag())) {
            if (isResumeVisible && isVisible()) {
                showSendGold();
                isResumeVisible = false;
            } else if (PPUserAccessManager.isLogin()) {
                guessView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
            } else {
                guessView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
        // The guide appears until the preference flag is set, and only when the grandparent
        // fragment is a LiveDetailFragment.
        if (!PreferenceStore.getBoolean(GUESS_GUIDE_SHOW_KEY) && getParentFragment().getParentFragment() instanceof LiveDetailFragment) {
            ((LiveDetailFragment) getParentFragment().getParentFragment()).showGuessGuide();
        }
        if (PPUserAccessManager.isLogin()) {
            loadGoldCount();
        }
        // hasReportedPage limits this report to once per instance, and it waits until golden
        // guesses exist, questions are loaded and setMatchMessage has supplied the message.
        if (!TextUtils.isEmpty(goldenGuessUrl) && !CollectionUtils.isCollectionEmpty(questionList) && !TextUtils.isEmpty(matchMessage)
                && !hasReportedPage) {
            StatisticTracker.trackMessageEvent("", matchMessage, getActivity());
            hasReportedPage = true;
        }
        // The page start key joins matchId and the type label; onFragmentPause ends the page with
        // a key built the same way.
        String dynamicKey = getTypeLabel();

        StatisticTracker.onPageStart("" + matchId + ""
                + dynamicKey, getActivity());

    }

    @Override
    protected void onFragmentPause() {
        String dynamicKey = getTypeLabel();
        StatisticTracker.onPageEnd("" + matchId + "-"
                + dynamicKey, getActivity());
    }

    /**
     * Maps matchStatus to the label appended to tracking keys; statuses other than 0 and 1 keep
     * the initial value.
     */
    private String getTypeLabel() {
        String typeLabel = "";
        if (matchStatus == 0) {
            typeLabel = "";
        } else if (matchStatus == 1) {
            typeLabel = "";
        }
        return typeLabel;
    }

    /**
     * Dispatches on the clicked view's id; several branches send a logged-out user to sign-in
     * instead of acting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Marks a pending claim before the login stub opens, so queryGolden can show the limit
        // toast after login; success is handled by loginSubscriber, and failure only clears the
        // mark.
        if (id == R.id.ll_root) {
            pendingGoldState = "1";
            LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.ll_root) {
                @Override
                public void onLoginSuccess(int requestCode) {
                }

                @Override
                public void onLoginFailure(int requestCode) {
                    pendingGoldState = "0";
                }

            });
        } else if (id == R.id.tv_record) {
            // A logged-in user opens the match's guess record screen, with flags telling it which
            // guess kinds this match has; if both URLs are empty, neither flag is put.
            isLoggedIn = PPUserAccessManager.isLogin();
            if (isLoggedIn) {
                StatisticTracker.trackMessageEvent("", matchMessage, getActivity());
                Intent intent = new Intent(getActivity(), ThisMatchRealGuessActivity.class);
                intent.putExtra(MATCH_ID_KEY, matchId);
                intent.putExtra("message", matchMessage);
                if (!TextUtils.isEmpty(goldenGuessUrl) && !TextUtils.isEmpty(realGuessUrl)) {
                    intent.putExtra("isHasGrounderGuess", true);
                    intent.putExtra("isHasRealGuess", true);
                } else if (TextUtils.isEmpty(goldenGuessUrl) && !TextUtils.isEmpty(realGuessUrl)) {
                    intent.putExtra("isHasGrounderGuess", false);
                    intent.putExtra("isHasRealGuess", true);
                } else if (!TextUtils.isEmpty(goldenGuessUrl) && TextUtils.isEmpty(realGuessUrl)) {
                    intent.putExtra("isHasGrounderGuess", true);
                    intent.putExtra("isHasRealGuess", false);
                }
                getActivity().startActivity(intent);
            } else {
                // After sign-in succeeds, onActivityResult sees REQUEST_CODE_LOGIN and reloads the
                // balance.
                IntentRouter.startSignInForResult(getActivity(), REQUEST_CODE_LOGIN);
            }
        } else if (id == R.id.ll_live_answer_record) {
            isLoggedIn = PPUserAccessManager.isLogin();
            if (isLoggedIn) {
                StatisticTracker.trackMessageEvent("", matchMessage, getActivity());
                Intent intent = new Intent(getActivity(), ThisMatchRealGuessActivity.class);
                intent.putExtra(MATCH_ID_KEY, matchId);
                intent.putExtra("message", matchMessage);
                if (!TextUtils.isEmpty(goldenGuessUrl) && !TextUtils.isEmpty(realGuessUrl)) {
                    intent.putExtra("isHasGrounderGuess", true);
                    intent.putExtra("isHasRealGuess", true);
                } else if (TextUtils.isEmpty(goldenGuessUrl) && !TextUtils.isEmpty(realGuessUrl)) {
                    intent.putExtra("isHasGrounderGuess", false);
                    intent.putExtra("isHasRealGuess", true);
                } else if (!TextUtils.isEmpty(goldenGuessUrl) && TextUtils.isEmpty(realGuessUrl)) {
                    intent.putExtra("isHasGrounderGuess", true);
                    intent.putExtra("isHasRealGuess", false);
                }
                getActivity().startActivity(intent);
            } else {
                IntentRouter.startSignInForResult(getActivity(), REQUEST_CODE_LOGIN);
            }
        } else if (id == R.id.ll_live_answer_rule) {
            // Opens the rule page from the argument URL goldGuessRuleUrl, not from the static
            // goldGuessRuleUrl2.
            Bundle bundle = new Bundle();
            bundle.putString("", goldGuessRuleUrl);
            bundle.putString("WEB_TITLE", "");
            bundle.putBoolean("", false);
            UniformWebViewActivity.start2(getActivity(), bundle);

            if (isNewMatch) {
                StatisticTracker.trackEvent(
                        "",
                        "" + getTypeLabel()
                                + ""
                                + programId,
                        "" + matchId, getActivity());
            } else {
                StatisticTracker.trackEvent(
                        "",
                        "" + getTypeLabel()
                                + ""
                                + programId,
                        "" + matchId, getActivity());
            }
        } else if (id == R.id.ll_live_answer_idiom) {
            // The idiom entry only gets this listener in handleIdiomResult when focusMatchUrl is
            // present, and this check repeats that guard.
            if (idiomEntity != null && !TextUtils.isEmpty(idiomEntity.focusMatchUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("", idiomEntity.focusMatchUrl);
                bundle.putBoolean("", false);
                bundle.putString("WEB_TITLE", "");
                UniformWebViewActivity.start2(getActivity(), bundle);
                if (isNewMatch) {
                    StatisticTracker.trackEvent(
                            "",
                            "" + getTypeLabel()
                                    + ""
                                    + programId,
                            "" + matchId, getActivity());
                } else {
                    StatisticTracker.trackEvent(
                            "",
                            "" + getTypeLabel()
                                    + ""
                                    + programId,
                            "" + matchId, getActivity());
                }
            }
        } else if (id == R.id.iv_ads) {
            // adsLink is only read here; nothing opens when it is empty.
            if (!TextUtils.isEmpty(adsLink)) {
                PushJumpHelper.openWebViewIfValid(adsLink, getActivity(), "innerlink", false);
            }
        } else if (id == R.id.tv_live_answer_login_tip) {
            if (PPUserAccessManager.isLogin()) {
                loadGoldCount();
            } else {
                IntentRouter.startSignInForResult(getActivity(), REQUEST_CODE_LOGIN);
            }
        } else if (id == R.id.iv_live_answer_head) {
            if (!PPUserAccessManager.isLogin()) {
                IntentRouter.startSignInForResult(getActivity(), REQUEST_CODE_LOGIN);
            }
        } else if (id == R.id.tv_my_cion) {
            if (PPUserAccessManager.isLogin()) {
                loadGoldCount();
            } else {
                IntentRouter.startSignInForResult(getActivity(), REQUEST_CODE_LOGIN);
            }
        } else if (id == R.id.iv_close) {
            // Closing the offer swaps it for the small entry and records the activity id as shown,
            // so showSendGold later shows only the entry for this activity.
            guessView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            if (sendGoldBean != null && !TextUtils.isEmpty(sendGoldBean.getActId())) {
                RealmCache.markGoldenShown(sendGoldBean.getActId());
            }
        } else if (id == R.id.iv_day_guess) {
            // Same login flow as the ll_root entry, but a failed login also closes the offer and
            // marks it shown, as the close button does.
            pendingGoldState = "1";
            LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.iv_day_guess) {
                @Override
                public void onLoginSuccess(int requestCode) {
                }

                @Override
                public void onLoginFailure(int requestCode) {
                    pendingGoldState = "0";
                    guessView.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    if (sendGoldBean != null && !TextUtils.isEmpty(sendGoldBean.getActId())) {
                        RealmCache.markGoldenShown(sendGoldBean.getActId());
                    }
                }
            });
        } else if (id == R.id.tv_real_time_quiz) {
            // Selecting the real-time tab swaps the two tabs' backgrounds and colors and shows
            // only the real-time list; the tv_quiz branch below is the mirror image.
            if (!TextUtils.isEmpty(matchMessage)) {
                StatisticTracker.trackMessageEvent("", matchMessage, getActivity());
            }
            realTimeQuizTab.setBackgroundResource(R.drawable.real_quiz_left_select_bg);
            realTimeQuizTab.setTextColor(getActivity().getResources().getColor(R.color.white));
            quizTab.setBackgroundResource(R.drawable.real_quiz_right_unselect_bg);
            quizTab.setTextColor(getActivity().getResources().getColor(R.color.red_1));
            realTimeRecyclerView.setVisibility(View.VISIBLE);
            quizRecyclerView.setVisibility(View.GONE);
        } else if (id == R.id.tv_quiz) {
            if (!TextUtils.isEmpty(matchMessage)) {
                StatisticTracker.trackMessageEvent("", matchMessage, getActivity());
            }
            realTimeQuizTab.setBackgroundResource(R.drawable.real_quiz_left_unselect_bg);
            realTimeQuizTab.setTextColor(getActivity().getResources().getColor(R.color.red_1));
            quizTab.setBackgroundResource(R.drawable.real_quiz_right_select_bg);
            quizTab.setTextColor(getActivity().getResources().getColor(R.color.white));
            realTimeRecyclerView.setVisibility(View.GONE);
            quizRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new presenter is created on each call, including the reload triggered by a category
     * change, and results are delivered on the main thread.
     */
    private void loadGuessData() {
        guessPresenter = new LiveGuessPresenter(matchId);
        guessPresenter.getLiveGuessGold().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LiveGuessEntity>() {
            @Override
            public void onNext(LiveGuessEntity entity) {
                handleGuessEntity(entity);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request reports an error and replaces the header with the load-failure
                // view, unless that view is already showing.
                if (isActivityAlive()) {
                    BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006,
                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, "");
                    if (guessHeadLayout.getVisibility() == View.VISIBLE) {
                        guessHeadLayout.setVisibility(View.GONE);
                    }
                    if (noDataView.getVisibility() == View.GONE) {
                        noDataView.setNoDataType(NoDataView.NoDataType.TYPE_LOAD_FAIL);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A retCode other than "0" is reported, but the data is still used if present; only
            // missing data switches to the load-failure view.
            public void handleGuessEntity(LiveGuessEntity entity) {
                if (!isActivityAlive()) {
                    return;
                }
                if (entity != null && !"0".equals(entity.getRetCode())) {
                    BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006,
                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, entity.getRetCode() + "---" + entity.getRetMsg());
                }
                if (entity.getData() == null) {
                    if (guessHeadLayout.getVisibility() == View.VISIBLE) {
                        guessHeadLayout.setVisibility(View.GONE);
                    }
                    if (noDataView.getVisibility() == View.GONE) {
                        noDataView.setNoDataType(NoDataView.NoDataType.TYPE_LOAD_FAIL);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                guessHeadLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                // The sponsor row is inserted at position 0 first and the ad row afterwards, so
                // the ad ends up on top; for example, guesses [A, B] become [sponsor, A, B] and
                // then [ad, sponsor, A, B].
                GuessListBean adGuess = null;
                GuessListBean sponsorGuess = null;
                if (entity.getData().adInfo != null && !TextUtils.isEmpty(entity.getData().adInfo.getImgUrl())) {
                    adGuess = new GuessListBean();
                    adGuess.adInfo = entity.getData().adInfo;
                    adGuess.isAd = true;
                }
                if (entity.data.sponsorAd != null && !TextUtils.isEmpty(entity.data.sponsorAd.imgUrl)) {
                    sponsorGuess = new GuessListBean();
                    sponsorGuess.sponsorAd = entity.data.sponsorAd;
                }
                guessEntity = entity;
                // The server's list becomes the adapter's list, and later refreshes edit these
                // same objects.
                guessList = entity.getData().getGuessList();
                LiveQuizFragment.goldGuessRuleUrl2 = entity.getData().goldGuessRuleUrl;
                guessCategory = entity.data.guessCategory;
                // Without a refresh block, refreshUrl and refreshInterval keep their earlier
                // values, and no refresh is scheduled if the interval was never set.
                if (entity.getData().getDataRefresh() != null) {
                    refreshInterval = entity.getData().getDataRefresh().getSecond();
                    refreshUrl = entity.getData().getDataRefresh().getRefreshUrl();
                }
                // An empty guess list hides both the list and the tabs; the adapter from an
                // earlier load, if any, stays attached.
                if (CollectionUtils.isCollectionEmpty(guessList)) {
                    quizRecyclerView.setVisibility(View.GONE);
                    tabRootLayout.setVisibility(View.GONE);
                } else {
                    if (sponsorGuess != null) {
                        guessList.add(0, sponsorGuess);
                    }
                    if (adGuess != null) {
                        guessList.add(0, adGuess);
                    }
                    // The adapter starts with the current idiomEntity, which may still be null;
                    // loadIdiom then fetches idioms and handleIdiomResult merges them into this
                    // adapter.
                    guessListAdapter = new LiveGuessAdapter(getActivity(), guessList, "2", isReplayMode, idiomEntity);
                    loadIdiom(lotterySolutionsUrl, true);
                    bindGuessListener();
                    if (goldEntity != null && !TextUtils.isEmpty(goldEntity.beforeStatus)) {
                        guessListAdapter.setExpandedScoreId(goldEntity.beforeStatus);
                    }
                    // When a real-time feed exists, which list is visible is left to
                    // handleRealQuizResult and the tabs.
                    if (TextUtils.isEmpty(realGuessUrl)) {
                        quizRecyclerView.setVisibility(View.VISIBLE);
                    }
                    quizRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    quizRecyclerView.setAdapter(guessListAdapter);
                }
                if (!TextUtils.isEmpty(refreshInterval)) {
                    // Starts the refresh chain; for example, an interval of "10" posts message 1
                    // after 10 × 1000 = 10000 ms, and the handler re-posts it after every refresh.
                    messageHandler.sendEmptyMessageDelayed(1, SafeNumberParser.parseInt(refreshInterval) * 1000);
                }
                // When the fragment is not visible, the offer is not shown yet; the cached daily
                // count goes to goldListener, or is fetched with an empty pending state so
                // queryGolden only updates the count.
                if (entity.getData().sendGold != null) {
                    sendGoldBean = entity.getData().sendGold;
                    if (!TextUtils.isEmpty(sendGoldBean.getOpenFlag()) && "1".equals(sendGoldBean.getOpenFlag())) {
                        if (isResumeVisible) {
                            showSendGold();
                        } else {
                            String goldNum = RealmCache.getDailyGoldenCount(sendGoldBean.getActId());
                            if (!TextUtils.isEmpty(goldNum)) {
                                if (null != goldListener) {
                                    goldListener.onGoldNumChanged(goldNum);
                                }
                            } else if (!TextUtils.isEmpty(sendGoldBean.getQuerySendUrl())) {
                                queryGolden(sendGoldBean.getQuerySendUrl(), "");
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * The request goes through the base class; the LiveRealQuizResult comes back through
     * resolveResultData to handleRealQuizResult.
     */
    private void loadRealQuizData(String url) {
        taskDataParam(new LiveRealQuizParam(url));
    }

    /**
     * Sets up the real-time list from the first response: decides quizStatus and tab visibility,
     * inserts ad and sponsor rows, attaches quizAdapter and starts polling.
     */
    private void handleRealQuizResult(IResult result) {
        if (result instanceof LiveRealQuizResult) {
            realQuizResult = (LiveRealQuizResult) result;

            // Any other retCode leaves the list, tabs and polling untouched.
            if ("0".equals(realQuizResult.retCode)) {
                if (realQuizResult.data != null && realQuizResult.data.questions != null) {
                    questionList = realQuizResult.data.questions;
                }
                // Four cases of questions present or absent against golden guesses present or
                // absent; when both are absent, only the no-data view is shown and quizStatus is
                // not set.
                if (CollectionUtils.isCollectionEmpty(questionList) && !TextUtils.isEmpty(goldenGuessUrl)) {
                    tabRootLayout.setVisibility(View.GONE);
                    quizRecyclerView.setVisibility(View.VISIBLE);
                    realTimeRecyclerView.setVisibility(View.GONE);
                    quizStatus = 0;
                } else if (CollectionUtils.isCollectionEmpty(questionList) && TextUtils.isEmpty(goldenGuessUrl)) {
                    noDataView.setVisibility(View.VISIBLE);
                } else if (!CollectionUtils.isCollectionEmpty(questionList) && TextUtils.isEmpty(goldenGuessUrl)) {
                    quizStatus = 1;
                    tabRootLayout.setVisibility(View.GONE);
                } else if (!CollectionUtils.isCollectionEmpty(questionList) && !TextUtils.isEmpty(goldenGuessUrl)) {
                    quizStatus = 2;
                    tabRootLayout.setVisibility(View.VISIBLE);
                }

                // Number of ad/sponsor rows placed before the questions
                int index = 0;
                // The sponsor row goes in at position 0 before the ad row, so the final order is
                // ad, sponsor, questions; for example, [Q1, Q2] with both gives [ad, sponsor, Q1,
                // Q2] and index 2.
                if (realQuizResult.data.sponsorAd != null && !TextUtils.isEmpty(realQuizResult.data.sponsorAd.imgUrl)) {
                    sponsorQuestion = new LiveRealQuizResult.Questions();
                    sponsorQuestion.sponsorAd = realQuizResult.data.sponsorAd;
                    questionList.add(0, sponsorQuestion);
                    index++;
                }
                // The ad row is counted in index here but is inserted below only when the question
                // list is not empty.
                if (realQuizResult.data.adInfo != null) {
                    adInfoQuestion = new LiveRealQuizResult.Questions();
                    adInfoQuestion.isAd = true;
                    adInfoQuestion.adInfo = realQuizResult.data.adInfo;
                    index++;
                }
                if (!CollectionUtils.isCollectionEmpty(questionList) && (adInfoQuestion != null)) {
                    questionList.add(0, adInfoQuestion);
                    noDataView.setVisibility(View.GONE);
                    // With quizStatus 0 the gold list stays in front, so the real-time list is
                    // revealed only for statuses 1 and 2.
                    if (quizStatus != 0) {
                        realTimeRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else if (CollectionUtils.isCollectionEmpty(questionList)) {
                    noDataView.setVisibility(View.VISIBLE);
                    realTimeRecyclerView.setVisibility(View.GONE);
                }

                // index tells the adapter how many leading rows are ads rather than questions,
                // together with the user's own answers.
                quizAdapter.updateData(questionList, realQuizResult.data.userData, index);
                realTimeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                realTimeRecyclerView.setAdapter(quizAdapter);
                quizAdapter.setPageName(matchMessage);
                // A 1000ms add animation makes rows that polling inserts appear gradually.
                DefaultItemAnimator animator = new DefaultItemAnimator();
                animator.setAddDuration(1000L);
                realTimeRecyclerView.setItemAnimator(animator);

                // The TimerTask runs on the Timer's own thread and only issues the refresh
                // request; the result returns through resolveResultData. Delay and period use the
                // same value, so an interval of "5" polls after 5000ms and then every 5000ms.
                pollingTask = new TimerTask() {
                    @Override
                    public void run() {
                        pollRefresh(realQuizResult.data.polling.url);
                    }
                };
                pollingTimer = new Timer();
                pollingTimer.schedule(pollingTask,
                        SafeNumberParser.parseInt(realQuizResult.data.polling.interval) * 1000,
                        SafeNumberParser.parseInt(realQuizResult.data.polling.interval) * 1000);
            }
        }
    }


    /**
     * After this, a gold choice made in the adapter reaches onGoldChoice.
     */
    private void bindGuessListener() {
        guessListAdapter.setGoldListener(this);
    }

    /**
     * An empty polling URL sends no request; a successful response reaches handleRefreshResult.
     */
    private void pollRefresh(String url) {
        if (!TextUtils.isEmpty(url)) {
            taskDataParam(new RefreshRealGuessParam(url));
        }
    }

    /**
     * The idiom request result reaches handleIdiomResult; useZipCache is passed on to the base
     * class request.
     */
    private void loadIdiom(String url, boolean useZipCache) {
        taskDataParam(new GetIdiomParam(url), useZipCache);
    }

    /**
     * Stores the idiom data and, for a new match with idioms, gives the adapter the match info and
     * re-binds the guess list with them; loadIdiom is only called after guessListAdapter has been
     * created.
     */
    private void handleIdiomResult(IResult result) {
        if (result instanceof LiveIdiomEntityResult) {
            LiveIdiomEntityResult idiomResult = (LiveIdiomEntityResult) result;
            if (idiomResult != null && idiomResult.data != null) {
                idiomEntity = idiomResult.data;
                if (isNewMatch && idiomResult.data.list != null && idiomResult.data.list.size() > 0) {
                    guessListAdapter.setMatchInfo(getTypeLabel() + "-" + programId, matchId);
                    guessListAdapter.updateDataWithIdioms(guessList, isReplayMode, idiomEntity);
                }
                // The idiom entry shows, and becomes clickable, only when focusMatchUrl is set.
                if (TextUtils.isEmpty(idiomEntity.focusMatchUrl)) {
                    idiomLayout.setVisibility(View.GONE);
                } else {
                    idiomLayout.setVisibility(View.VISIBLE);
                    idiomLayout.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Applies a polling result by replacing the real-time rows with the new questions, after
     * inserting again the ad and sponsor rows from the first load in the same order; an empty or
     * missing question list leaves the current rows as they are.
     */
    private void handleRefreshResult(IResult result, LiveRealQuizResult.Questions ad, LiveRealQuizResult.Questions sponsor) {
        if (result instanceof RefreshRealGuessData) {
            RefreshRealGuessData data = (RefreshRealGuessData) result;
            if ("0".equals(data.retCode)) {
                if (data.data != null && !CollectionUtils.isCollectionEmpty(data.data.questions)) {
                    int index = 0;
                    if (sponsor != null) {
                        data.data.questions.add(0, sponsor);
                        index++;
                    }
                    if (ad != null) {
                        data.data.questions.add(0, ad);
                        index++;
                    }
                    // If golden guesses exist but the tabs are hidden (for example quizStatus was
                    // 0 because the first load had no questions), the tabs appear with the gold
                    // tab selected, so the user is not moved away from the gold list.
                    if (!TextUtils.isEmpty(goldenGuessUrl) && (tabRootLayout.getVisibility() == View.GONE)) {
                        tabRootLayout.setVisibility(View.VISIBLE);
                        realTimeQuizTab.setBackgroundResource(R.drawable.real_quiz_left_unselect_bg);
                        realTimeQuizTab.setTextColor(getActivity().getResources().getColor(R.color.red_1));
                        quizTab.setBackgroundResource(R.drawable.real_quiz_right_select_bg);
                        quizTab.setTextColor(getActivity().getResources().getColor(R.color.white));
                        realTimeRecyclerView.setVisibility(View.GONE);
                        quizRecyclerView.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(goldenGuessUrl) && (realTimeRecyclerView.getVisibility() == View.GONE)) {
                        realTimeRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // The refresh passes no user data, and index counts the reinserted rows so the
                    // adapter can offset them.
                    quizAdapter.updateData(data.data.questions, null, index);
                    noDataView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void resolveResultData(IResult result) {
        if (!isActivityAlive()) {
            return;
        }
        if (result instanceof RefreshRealGuessData) {
            handleRefreshResult(result, adInfoQuestion, sponsorQuestion);
        } else if (result instanceof LiveRealQuizResult) {
            handleRealQuizResult(result);
        } else if (result instanceof LiveIdiomEntityResult) {
            handleIdiomResult(result);
        }
    }

    /**
     * Finds the guess whose gid matches goldEntity, marks the stored selection and scrolls to it;
     * the position i counts the ad and sponsor rows because it indexes the adapter's own list.
     * goldEntity must be non-null.
     */
    private void scrollToGuess(List<GuessListBean> list) {
        if (TextUtils.isEmpty(goldEntity.mSelectionPos) || TextUtils.isEmpty(goldEntity.gid)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (goldEntity.gid.equals(list.get(i).getGid())) {
                guessListAdapter.selectChoice("" + i, goldEntity.mSelectionPos);
                quizRecyclerView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            loadGoldCount();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Teardown for everything registered while the fragment was live: popups, both listeners,
        // pending handler work, the slide animators and the polling timer.
        super.onDestroy();
        dismissPops();
        NoticeManager.getInstance().removeTopicListener(this);
        PPUserAccessObserver.unSubscribe(loginSubscriber);
        // Removing all messages and callbacks ends the refresh chain of message 1 and any delayed
        // slide-in runnable.
        messageHandler.removeCallbacksAndMessages(null);
        if (null != slideOutAnimator && slideOutAnimator.isRunning()) {
            slideOutAnimator.cancel();
        }
        if (null != slideInAnimator && slideInAnimator.isRunning()) {
            slideInAnimator.cancel();
        }
        if (null != pollingTimer) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
        if (null != pollingTask) {
            pollingTask.cancel();
            pollingTask = null;
        }
    }

    /**
     * CLICK_ITEM_CHANGE carries the group index in object1 and a key in strParam1 for the guess
     * adapter; the other two triggers only reload the balance.
     */
    public void onTopicTrigger(NoticeTrigger noticeTrigger) {
        if (noticeTrigger.getTriggerID() == NoticeTriggerID.CLICK_ITEM_CHANGE) {

            int click_group = (int) noticeTrigger.getObject1();
            String str = noticeTrigger.getStrParam1();
            if (guessListAdapter != null) {
                guessListAdapter.setAnswerIndexAndKey(click_group, str);
            }
        } else if (noticeTrigger.getTriggerID() == NoticeTriggerID.NOTICE_LIVEQUIZFRAGMENT) {
            loadGoldCount();
        } else if (noticeTrigger.getTriggerID() == NoticeTriggerID.REFRESH_CIONDATA) {
            loadGoldCount();
        }

    }

    private void loadChipinPop() {
        // Errors are ignored, so chipinBean stays null and the next bet tap calls this again.
        LiveListApi.getQuizPopObservable(matchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ChipinBean>() {
            @Override
            public void onNext(ChipinBean chipinBean) {
                handleChipinBean(chipinBean);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleChipinBean(ChipinBean entity) {
                if (isActivityAlive()) {
                    chipinBean = entity;
                    if (entity != null && entity.getData() != null) {
                        LiveQuizFragment.goldGuessRuleUrl2 = entity.getData().goldGuessRuleUrl;
                    }
                }
            }
        });
    }

    /**
     * If chipinBean has not arrived, this only requests it and no popup opens for this call;
     * otherwise it fills goldEntity, which must be non-null, and opens the bet popup.
     */
    private void showGuessPop(LiveGuessEntity guessEntity) {
        if (chipinBean == null) {
            loadChipinPop();
        } else {
            goldEntity.chipinBean = chipinBean;
            goldEntity.matchid = matchId;
            if (guessEntity.getData().getDataRefresh() != null) {
                goldEntity.refreshTime = guessEntity.getData().getDataRefresh().getSecond();
                goldEntity.refreshUrl = guessEntity.getData().getDataRefresh().getRefreshUrl();
            }
            if (ActivityUtils.isAlive(getActivity())) {
                guessPop = GuessPopups.createGuessPop(getActivity(), goldEntity);
            }
        }
    }

    /**
     * Dismisses whichever popups exist; onDestroy calls it so they do not outlive the fragment.
     */
    public void dismissPops() {
        if (guessPop != null) {
            guessPop.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the avatar and requests the balance, sending the user's name and token as query
     * parameters; failures are ignored and the balance keeps its last text.
     */
    private void loadGoldCount() {
        if (PPUserAccessManager.isLogin()) {
            Glide.with(getActivity()).load(PPUserAccessManager.getUser().getAvatar()).asBitmap()
                    .into(avatarView);
        }
        LiveListApi.getGoldenHaveObservable(
                SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName()
                        + "&token=" + PPUserAccessManager.getAccess().getToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GoldenAccountEntity>() {
            @Override
            public void onNext(GoldenAccountEntity goldenAccountEntity) {
                handleGoldenAccount(goldenAccountEntity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleGoldenAccount(GoldenAccountEntity entity) {
                // Shows the header and writes the balance to both the coin label and the money sum
                // view, switching the login tip off.
                if (isActivityAlive()) {
                    guessHeadLayout.setVisibility(View.VISIBLE);
                    myCoinView.setText("" + entity.getData().getGoldCount());
                    coinIconView.setVisibility(View.VISIBLE);
                    Typeface typeface = FontManager.getInstance().getTypeface(getActivity());
                    moneySumView.setTypeface(typeface);
                    moneySumView.setText("" + entity.getData().getGoldCount());
                    moneySumView.setVisibility(View.VISIBLE);
                    loginTipView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Skipped during replay. A logged-in user who has not claimed this activity gets a query with
     * "0", which claims the gold. A logged-out user sees only the entry with the cached count once
     * the offer has been shown, or otherwise gets a query with "1", which opens the offer.
     */
    private void showSendGold() {
        if (!isReplayMode) {
            if (PPUserAccessManager.isLogin()) {
                // The claim key joins the activity id and the user name, so each account claims
                // separately on a shared device.
                if (!RealmCache.isGoldenGet(sendGoldBean.getActId() + PPUserAccessManager.getUser().getName())) {
                    handleSendGold(sendGoldBean, "0");
                }
            } else {
                if (RealmCache.isGoldenShow(sendGoldBean.getActId())) {
                    String goldNum = RealmCache.getDailyGoldenCount(sendGoldBean.getActId());
                    if (!TextUtils.isEmpty(goldNum)) {
                        goldNumView.setText(goldNum);
                        tvGoldNum.setText(goldNum);
                        if (null != goldListener) {
                            goldListener.onGoldNumChanged(goldNum);
                        }
                    }
                    messageHandler.sendEmptyMessage(typeShowGold);
                } else {
                    handleSendGold(sendGoldBean, "1");
                }
            }
        }
    }

    /**
     * Checks the open flag and query URL again, so callers need not, before querying with the
     * given pending state.
     */
    private void handleSendGold(LiveGuessEntity.DataBean.SendGoldBean sendGoldBean, String pendingClick) {
        if (!TextUtils.isEmpty(sendGoldBean.getOpenFlag()) && "1".equals(sendGoldBean.getOpenFlag())) {
            if (!TextUtils.isEmpty(sendGoldBean.getQuerySendUrl())) {
                queryGolden(sendGoldBean.getQuerySendUrl(), pendingClick);
            }
        }
    }

    public void setGoldListener(GoldListener goldListener) {
        this.goldListener = goldListener;
    }

    /**
     * pendingGoldStateTemp tells the result what to do next: "0" claims the gold through sendGold,
     * "1" shows the offer view and marks it shown, and an empty value only updates the displayed
     * count.
     */
    private void queryGolden(final String querySendUrl, final String pendingGoldStateTemp) {
        LiveListApi.getQueryGoldenEntity(querySendUrl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<QueryGoldenEdtity>() {
            @Override
            public void onNext(QueryGoldenEdtity queryGoldenEdtity) {
                handleQueryGolden(queryGoldenEdtity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1004, "");
            }

            public void handleQueryGolden(QueryGoldenEdtity entity) {
                if (!isActivityAlive()) {
                    return;
                }
                if (entity.getRetCode() != null && entity.getRetCode().equals("0")
                        && entity.getData() != null) {
                    boolean isLogin = PPUserAccessManager.isLogin();
                    if (isLogin) {
                        dayLimit = entity.getData().getDayLimit();
                        userTodayCount = entity.getData().getUserTodayCount();
                        if (!TextUtils.isEmpty(dayLimit) && !TextUtils.isEmpty(userTodayCount)) {
                            // The toast appears only when today's count has reached the limit and
                            // a tap is pending; for example, 3 used of a limit of 3 gives 3 - 3 =
                            // 0 ≥ 0.
                            if ((SafeNumberParser.parseInt(userTodayCount) - SafeNumberParser.parseInt(dayLimit) >= 0)
                                    && !TextUtils.isEmpty(entity.getData().getGetMsg()) && "1".equals(
                                    pendingGoldState)) {
                                ToastUtils.showToast(entity.getData().getGetMsg());
                            }
                        }
                    }
                    // The pending tap is consumed whatever the outcome, so a later query will not
                    // repeat the toast.
                    pendingGoldState = "0";
                    String goldNum = "";
                    // A non-empty gold amount updates both labels and the listener and is cached
                    // per activity id, which showSendGold and handleGuessEntity read later.
                    if (!TextUtils.isEmpty(entity.getData().getGoldNum())) {
                        goldNum = entity.getData().getGoldNum();
                        goldNumView.setText(goldNum);
                        tvGoldNum.setText(goldNum);
                        if (null != goldListener) {
                            goldListener.onGoldNumChanged(goldNum);
                        }
                        if (sendGoldBean != null) {
                            RealmCache.setGoldenValue(sendGoldBean.getActId(), goldNum);
                        }
                    }

                    // If the server reports the gold as already taken for a logged-in user, the
                    // claim is recorded and nothing is sent; only otherwise does the pending state
                    // decide between claiming and showing the offer.
                    if (!TextUtils.isEmpty(entity.getData().getGetFlag()) && "1".equals(
                            entity.getData().getGetFlag()) && isLogin) {
                        RealmCache.markGoldenGet(
                                sendGoldBean.getActId() + PPUserAccessManager.getUser().getName());
                    } else if (!TextUtils.isEmpty(pendingGoldStateTemp) && !TextUtils.isEmpty(goldNum)) {
                        if ("0".equals(pendingGoldStateTemp)) {
                            sendGold(goldNum);
                        } else {
                            guessView.setVisibility(View.VISIBLE);
                            if (sendGoldBean != null && !TextUtils.isEmpty(sendGoldBean.getActId())) {
                                RealmCache.markGoldenShown(sendGoldBean.getActId());
                            }
                        }
                    }
                } else {
                    BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006,
                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1004, entity.getRetCode() + "---" + entity.getRetMsg());
                }
            }
        });
    }


    /**
     * Claims the gold; on success it plays the coin animation and reloads the balance, and once no
     * claims remain it records the claim and tells finishCallback to refresh.
     */
    private void sendGold(final String goldNum) {
        LiveListApi.getSendObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SendGoldEnentity>() {
            @Override
            public void onNext(SendGoldEnentity sendGoldEnentity) {
                handleSendGoldResult(sendGoldEnentity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1003, "");
            }

            public void handleSendGoldResult(SendGoldEnentity response) {
                if (!isActivityAlive()) {
                    return;
                }
                // A missing or non-zero retCode is reported and nothing changes on screen.
                if (response == null || TextUtils.isEmpty(response.retCode) || !"0".equals(response.retCode)) {
                    BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1006,
                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1003, response.retCode + "---" + response.retMsg);
                    return;
                }
                showGoldAnimation(goldNum);
                loadGoldCount();
                // remain counts claims left; for example, "0" records the claim so showSendGold
                // stops offering, while "2" leaves the activity open for later claims.
                if (response.data != null && !TextUtils.isEmpty(response.data.remain) && (SafeNumberParser.parseInt(response.data.remain) <= 0)) {
                    pendingGoldState = "0";
                    RealmCache.markGoldenGet(sendGoldBean.getActId() + PPUserAccessManager.getUser().getName());
                    if (finishCallback != null) {
                        finishCallback.refresh();
                    }
                }
            }
        });
    }

    /**
     * GoldView receives true when the bet popup is showing; goldListener must be set before this
     * runs.
     */
    private void showGoldAnimation(String goldNum) {
        if ((guessPop != null) && guessPop.isShowing()) {
            goldView = new GoldView(getActivity(), goldNum, true);
        } else {
            goldView = new GoldView(getActivity(), goldNum, false);
        }
        goldListener.onGoldAnimationEnd();
        // The fragment listens for the end of the rotation so onRotateFinished can dismiss the
        // view.
        goldView.setListener(this);
        goldView.startGoldAnimation();
    }

    @Override
    public void onRotateFinished() {
        if (goldView != null && goldView.isShowing()) {
            goldView.dismiss();
        }
    }

    /**
     * Builds the slide pair for rootLayout: out runs from its translationY at build time to 80dp
     * over 500ms on a linear curve, and in runs from 80dp back to 0 over 500ms with the default
     * interpolator.
     */
    private void initAnimators() {
        animatorSet = new AnimatorSet();
        slideOutAnimator = ObjectAnimator.ofFloat(rootLayout,
                "translationY", rootLayout.getTranslationY(),
                DensityUtils.dpToPx(80));
        slideOutAnimator.setDuration(500);
        slideOutAnimator.setInterpolator(new LinearInterpolator());
        slideOutAnimator.setRepeatCount(0);
        slideOutAnimator.setRepeatMode(ObjectAnimator.RESTART);
        slideInAnimator = ObjectAnimator.ofFloat(rootLayout,
                "translationY", DensityUtils.dpToPx(80), 0);
        slideInAnimator.setRepeatCount(0);
        slideInAnimator.setDuration(500);
        scrollThreshold = DensityUtils.dpToPx(5);
    }

    /**
     * After login: refresh the balance, hide the offer views, and for an open offer query with "0"
     * so the gold is claimed automatically.
     */
    PPUserAccessSubscriber loginSubscriber = new PPUserAccessSubscriber() {
        @Override
        public void onLoginSuccess() {
            loadGoldCount();
            hideGuessView();
            if (sendGoldBean != null && !TextUtils.isEmpty(sendGoldBean.getOpenFlag())
                    && "1".equals(sendGoldBean.getOpenFlag())) {
                if (!TextUtils.isEmpty(sendGoldBean.getQuerySendUrl())) {
                    queryGolden(sendGoldBean.getQuerySendUrl(), "0");
                }
            }
        }

        @Override
        public void onLogout() {
            pendingGoldState = "0";
            myCoinView.setText("");
        }
    };

    /**
     * Created on the thread that builds the fragment and handles the what codes: 0 reloads the
     * balance (stopping loadingAnimation if it runs), 1 refreshes the guess list, 2 shows only the
     * entry, and 3 hides both offer views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                        loadGoldCount();
                    } else {
                        loadGoldCount();
                    }
                    break;
                case 1:
                    // Periodic refresh of the guess list
                    refreshGuessData();
                    // Removing pending 1 messages before posting again keeps a single refresh
                    // chain even when a reload in handleGuessEntity posted an extra message 1.
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, Integer.parseInt(refreshInterval) * 1000);

                    break;
                case 2:
                    guessView.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    guessView.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the offer immediately and posts typeHideGold, which also hides the entry.
     */
    private void hideGuessView() {
        guessView.setVisibility(View.GONE);
        messageHandler.sendEmptyMessage(typeHideGold);
    }

    /**
     * Builds a presenter from the current refreshUrl and matchId and merges the response into
     * guessList; errors are ignored and the next message 1 tries again.
     */
    public void refreshGuessData() {
        refreshPresenter = new GuessRefreshPresenter(refreshUrl, matchId);
        refreshPresenter.getGuessRefresh().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GuessRefreshEntity>() {

            @Override
            public void onNext(GuessRefreshEntity guessRefreshEntity) {
                handleGuessRefresh(guessRefreshEntity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // Merges the refreshed values into the current list and redraws only when something changed
            public void handleGuessRefresh(GuessRefreshEntity entity) {
                if (!isActivityAlive()) {
                    return;
                }
                // Each refreshed guess i is compared with each current guess j, so the work grows
                // with the product of the two list sizes.
                List<GuessListBean> refreshGuessList = entity.getData().getGuessList();
                boolean isRefresh = false;
                for (int i = 0; i < refreshGuessList.size(); i++) {
                    for (int j = 0; j < guessList.size(); j++) {
                        // Only with refreshChoiceFlag "1" may a guess's line and the text of its
                        // choices change; choices are matched by position k and must share a gid.
                        String refreshChoiceFlag = refreshGuessList.get(i).refreshChoiceFlag;
                        if (!TextUtils.isEmpty(refreshChoiceFlag)) {
                            if ("1".equals(refreshChoiceFlag)) {
                                if (refreshGuessList.get(i).getGid().equals(guessList.get(j).getGid())) {
                                    if (!refreshGuessList.get(i).line.equals(guessList.get(j).line)) {
                                        guessList.get(j).setLine(refreshGuessList.get(i).line);
                                        isRefresh = true;
                                    }
                                    if (refreshGuessList.get(i).getChoiceList() != null && guessList.get(j).getChoiceList() != null) {
                                        for (int k = 0; k < refreshGuessList.get(i).getChoiceList().size(); k++) {
                                            if (guessList.get(j).getChoiceList().size() > k) {
                                                if (refreshGuessList.get(i).getChoiceList().get(k).getGid().equals(guessList.get(j).getChoiceList().get(k).getGid())) {
                                                    if (!refreshGuessList.get(i).getChoiceList().get(k).getText().equals(guessList.get(j).getChoiceList().get(k).getText())) {
                                                        guessList.get(j).getChoiceList().get(k).setText(refreshGuessList.get(i).getChoiceList().get(k).getText());
                                                        isRefresh = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        // Status, join count and win multiple are copied for the guess with the
                        // same gid.
                        if (refreshGuessList.get(i).getGid().equals(guessList.get(j).getGid())) {
                            if (!refreshGuessList.get(i).getStatus().equals(guessList.get(j).getStatus())) {
                                guessList.get(j).setStatus(refreshGuessList.get(i).getStatus());
                                isRefresh = true;
                            }
                            if (!refreshGuessList.get(i).getJoinNum().equals(guessList.get(j).getJoinNum())) {
                                guessList.get(j).setJoinNum(refreshGuessList.get(i).getJoinNum());
                                isRefresh = true;
                            }
                            if (!refreshGuessList.get(i).getJoinNum().equals(guessList.get(j).getJoinNum())) {
                                guessList.get(j).setJoinNum(refreshGuessList.get(i).getJoinNum());
                                isRefresh = true;
                            }
                            if (!refreshGuessList.get(i).winNTimes.equals(guessList.get(j).winNTimes)) {
                                guessList.get(j).setWinNTimes(refreshGuessList.get(i).winNTimes);
                                isRefresh = true;
                            }

                        }
                        // This block does not compare the two guesses' gids; a choice's odds, join
                        // rate and status are copied whenever the choice at the same position k
                        // has an equal gid.
                        if (refreshGuessList.get(i).getChoiceList() != null && guessList.get(j).getChoiceList() != null) {
                            for (int k = 0; k < refreshGuessList.get(i).getChoiceList().size(); k++) {
                                if (guessList.get(j).getChoiceList().size() > k && refreshGuessList.get(i).getChoiceList().get(k).getGid().equals(guessList.get(j).getChoiceList().get(k).getGid())) {
                                    if (!refreshGuessList.get(i).getChoiceList().get(k).getOdds().equals(guessList.get(j).getChoiceList().get(k).getOdds())) {
                                        guessList.get(j).getChoiceList().get(k).setOdds(refreshGuessList.get(i).getChoiceList().get(k).getOdds());
                                        isRefresh = true;
                                    }
                                    if (!refreshGuessList.get(i).getChoiceList().get(k).getJoinRate().equals(guessList.get(j).getChoiceList().get(k).getJoinRate())) {
                                        guessList.get(j).getChoiceList().get(k).setJoinRate(refreshGuessList.get(i).getChoiceList().get(k).getJoinRate());
                                        isRefresh = true;
                                    }
                                    if (!refreshGuessList.get(i).getChoiceList().get(k).getChoiceStatus().equals(guessList.get(j).getChoiceList().get(k).getChoiceStatus())) {
                                        guessList.get(j).getChoiceList().get(k).setChoiceStatus(refreshGuessList.get(i).getChoiceList().get(k).getChoiceStatus());
                                        isRefresh = true;
                                    }
                                }
                            }
                        }
                        // Score-type guesses keep their odds in scoreList: for each position k,
                        // score entries whose cid matches the refreshed choice's cid get its odds,
                        // join rate and status.
                        if (guessList.get(j).getScoreList() != null && refreshGuessList.get(i).getGid().equals(guessList.get(j).getGid())) {
                            for (int k = 0; k < refreshGuessList.get(i).choiceList.size(); k++) {
                                if (guessList.get(j).getScoreList().size() > k) {
                                    if (guessList.get(j).getScoreList().get(k).getScoreInfo() != null) {
                                        for (int l = 0; l < guessList.get(j).getScoreList().get(k).getScoreInfo().size(); l++) {
                                            if (refreshGuessList.get(i).choiceList.get(k).getCid().equals("" + guessList.get(j).getScoreList().get(k).getScoreInfo().get(l).getCid())) {
                                                if (guessList.get(j).getScoreList().get(k).getScoreInfo() != null &&
                                                        !refreshGuessList.get(i).choiceList.get(k).
                                                                odds.equals(guessList.get(j).getScoreList().
                                                                get(k).getScoreInfo().get(l).getOdds())) {
                                                    guessList.get(j).getScoreList().get(k).
                                                            getScoreInfo().get(l).setOdds(refreshGuessList.get(i).choiceList.get(k).
                                                            odds);
                                                    isRefresh = true;
                                                }
                                                // The stored join rate is a number, so it is
                                                // compared as text and parsed on update; for
                                                // example, "12.5" becomes 12.5.
                                                if (guessList.get(j).getScoreList().get(k).getScoreInfo() != null &&
                                                        !refreshGuessList.get(i).choiceList.get(k).
                                                                getJoinRate().equals("" + guessList.get(j).getScoreList().
                                                                get(k).getScoreInfo().get(l).getJoinRate())) {
                                                    guessList.get(j).getScoreList().get(k).
                                                            getScoreInfo().get(l).setJoinRate(Double.parseDouble(refreshGuessList.get(i).choiceList.get(k).getJoinRate()));
                                                    isRefresh = true;
                                                }
                                                if (guessList.get(j).getScoreList().get(k).getScoreInfo() != null &&
                                                        !refreshGuessList.get(i).choiceList.get(k).
                                                                getChoiceStatus().equals(guessList.get(j).getScoreList().
                                                                get(k).getScoreInfo().get(l).getChoiceStatus())) {
                                                    guessList.get(j).getScoreList().get(k).
                                                            getScoreInfo().get(l).setChoiceStatus(refreshGuessList.get(i).choiceList.get(k).
                                                            getChoiceStatus());
                                                    isRefresh = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                // The adapter is rebound only when some field changed, avoiding a redraw every
                // interval.
                if (isRefresh) {
                    guessListAdapter.updateData(guessList, isReplayMode);
                }

                // A changed category means a different set of guesses, so the whole list is loaded
                // again instead of merged.
                if (!TextUtils.isEmpty(guessCategory) && !TextUtils.isEmpty(entity.getData().guessCategory)
                        && !guessCategory.equals(entity.getData().guessCategory)) {
                    loadGuessData();
                }
            }

        });
    }

    @Override
    public void onGoldChoice(GoldEntity goldEntity) {
        if (goldEntity != null) {
            goldEntity.chipinBean = chipinBean;
            goldEntity.matchid = matchId;
            goldEntity.status = String.valueOf(matchStatus);
            goldEntity.programId = programId;
            if (guessEntity != null && guessEntity.getData() != null && guessEntity.getData().getDataRefresh() != null) {
                goldEntity.refreshTime = guessEntity.getData().getDataRefresh().getSecond();
                goldEntity.refreshUrl = guessEntity.getData().getDataRefresh().getRefreshUrl();
            }
            if (ActivityUtils.isAlive(getActivity())) {
                guessPop = GuessPopups.createGuessPop(getActivity(), goldEntity);
            }
        }
    }

    /**
     * Fills goldEntity like onGoldChoice but opens no popup; it switches the view to the gold tab
     * instead.
     */
    public void applyGoldEntity(GoldEntity goldEntity, boolean isFromCache) {
        if (goldEntity != null) {
            goldEntity.chipinBean = chipinBean;
            goldEntity.matchid = matchId;
            if (guessEntity != null && guessEntity.getData() != null && guessEntity.getData().getDataRefresh() != null) {
                goldEntity.refreshTime = guessEntity.getData().getDataRefresh().getSecond();
                goldEntity.refreshUrl = guessEntity.getData().getDataRefresh().getRefreshUrl();
            }
            if (ActivityUtils.isAlive(getActivity())) {
                realTimeQuizTab.setBackgroundResource(R.drawable.real_quiz_left_unselect_bg);
                realTimeQuizTab.setTextColor(getActivity().getResources().getColor(R.color.red_1));
                quizTab.setBackgroundResource(R.drawable.real_quiz_right_select_bg);
                quizTab.setTextColor(getActivity().getResources().getColor(R.color.white));
                realTimeRecyclerView.setVisibility(View.GONE);
                quizRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A fresh GoldEntity is built on each tap. If chipinBean is missing, the tap only requests it;
     * taps within 500ms of the last are ignored; and a successful bet in the popup polls the
     * real-time list immediately.
     */
    @Override
    public void onOptionClick(String cid, String gid, String title,
                              LiveRealQuizResult.Questions questions) {
        GoldEntity goldEntity = new GoldEntity();
        if (chipinBean == null) {
            loadChipinPop();
        } else {
            if (ClickUtils.isFastClick(500)) {
                return;
            }
            goldEntity.chipinBean = chipinBean;
            goldEntity.matchid = matchId;
            goldEntity.programId = programId;
            goldEntity.status = String.valueOf(matchStatus);
            goldEntity.gid = gid;
            goldEntity.cid = cid;
            goldEntity.title = title;
            if (ActivityUtils.isAlive(getActivity())) {
                if (!TextUtils.isEmpty(matchMessage)) {
                    StatisticTracker.trackEvent("",
                            matchMessage, gid, getActivity());
                }
                LiveRealQuizGuessPop pop = new LiveRealQuizGuessPop(getActivity(),
                        goldEntity, goldEntity.cid, goldEntity.gid, goldEntity.matchid, goldEntity.programId,
                        goldEntity.status, goldEntity.title, goldEntity.refreshUrl, goldEntity.refreshTime,
                        questions, LiveQuizFragment.goldGuessRuleUrl2);
                pop.setBetSuccessListener(new LiveRealQuizGuessPop.BetSuccessListener() {
                    @Override
                    public void onBetSuccess() {
                        pollRefresh(realQuizResult.data.polling.url);
                    }
                });
                pop.setTrackKey(matchMessage);
                pop.setClippingEnabled(false);
            }
        }

    }

    /**
     * Exposes the mode chosen in handleRealQuizResult; it stays 0 until a real-time result
     * arrives.
     */
    public int getQuizStatus() {
        return quizStatus;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called by sendGold once no claims remain.
     */
    public void setFinishCallback(Refreshable finishCallback) {
        this.finishCallback = finishCallback;
    }

    private Refreshable finishCallback;

    /**
     * Adds a 10dp gap below each row except the last row and sponsor rows, and paints that gap
     * with dividerPaint.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight = DensityUtils.dpToPx(10);
        private Paint dividerPaint = new Paint();

        public DividerDecoration() {
            dividerPaint.setAntiAlias(true);
            dividerPaint.setColor(Color.parseColor(""));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if ((parent.getChildViewHolder(view) instanceof LiveGuessAdapter.SponsorAdViewHolder) ||
                    (parent.getChildViewHolder(view) instanceof QuizAdapter.SponsorAdViewHolder)) {
            } else {
                // The last adapter position gets no gap; for example, with 5 items, positions 0 to
                // 3 get one and position 4 does not.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = dividerHeight;
                }
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            // Only attached children are drawn; each rectangle runs from the child's bottom to
            // 10dp below it, within the parent's horizontal padding.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if ((parent.getChildViewHolder(child) instanceof LiveGuessAdapter.SponsorAdViewHolder) ||
                        (parent.getChildViewHolder(child) instanceof QuizAdapter.SponsorAdViewHolder)) {
                } else {
                    if (parent.getChildAdapterPosition(child) != parent.getAdapter().getItemCount() - 1) {
                        float top = child.getBottom();
                        float left = parent.getPaddingLeft();
                        float bottom = child.getBottom() + dividerHeight;
                        c.drawRect(left, top, parent.getWidth() - parent.getPaddingRight(), bottom, dividerPaint);
                    }
                }
            }
        }

    }

    /**
     * The match message is used for page reports, tab clicks, QuizAdapter's page name and the bet
     * popup's track key.
     */
    public void setMatchMessage(String matchMessage) {
        this.matchMessage = matchMessage;
    }

    public interface GuessStateListener {
        void onGuessStateChanged();
    }

    /**
     * Set by the host; receives gold amount changes and is called when the coin animation starts.
     */
    public interface GoldListener {
        void onGoldAnimationEnd();

        void onGoldNumChanged(String goldNum);
    }


    /**
     * Guard used by the callbacks so responses that arrive after the activity ends do not touch
     * views.
     */
    private boolean isActivityAlive() {
        return ActivityUtils.isAlive(getActivity());
    }
}
