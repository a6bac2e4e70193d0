/*
 * Fragment that shows the after-match quiz panel: the user's coin balance and betting summary, the
 * top three of the ranking, a list of other matches' guess questions, and links to the bet record,
 * the rules and an extra web page. initView wires the views, reads the arguments and starts the
 * requests. Results from taskDataParam come back through resolveResultData and are sent to a
 * handler by result type. The RxJava requests deliver on the main thread and drop results once the
 * activity is gone. requestQuizHall must finish before the guess list is requested, because it
 * supplies the refresh URL and the two polling intervals. The guess-list result then starts two
 * Handler loops that re-poll odds and match scores for the first and last visible rows, patching
 * the shared guessList in place and pushing it back to GuessAdapter.
 */
package com.mivaro.live.logic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.entity.result.RankBean;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.activity.ThisMatchRealGuessActivity;
import com.mivaro.live.logic.presenter.GuessRefreshPresenter;
import com.mivaro.live.playback.GuessPopups;
import com.mivaro.live2.base.LiveBaseFragment;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.ChipinBean;
import com.mivaro.live2.entity.HallBean;
import com.mivaro.live2.entity.LiveIdiomEntityResult;
import com.mivaro.live2.entity.LiveIdiomMarkEntityResult;
import com.mivaro.live2.entity.MatchRefreshEntity;
import com.mivaro.live2.entity.QuizRefreshBean;
import com.mivaro.live2.entity.param.GetIdiomParam;
import com.mivaro.live2.entity.param.GetMatchIdiomStatusParam;
import com.mivaro.live2.entity.param.LiveAfterGuessParam;
import com.mivaro.live2.entity.param.LiveAfterUserParam;
import com.mivaro.live2.entity.result.LiveAfterGuessInfoEntity;
import com.mivaro.live2.entity.result.LiveAfterGuessResult;
import com.mivaro.live2.entity.result.LiveAfterUserInfoResult;
import com.mivaro.live2.entity.result.OtherGuessInfoEntity;
import com.mivaro.live2.entity.result.UserGuessInfo;
import com.mivaro.live2.quizhall.GuessAdapter;
import com.mivaro.live2.quizhall.LiveQuizGuessPop;
import com.mivaro.live2.quizhall.LiveQuizHallActivity;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The fragment is its own click listener, the GuessAdapter callback for tapped guess choices
 * (onGoldEntityClick), and a NoticeManager topic listener (onTopicTrigger); that registration is
 * made in initView and undone in onDestroy.
 */
public class LiveAfterQuizFragment extends LiveBaseFragment implements View.OnClickListener, GuessAdapter.ResultCallback, TopicListener {
    /**
     * Starts empty, but initView overwrites it with the "matchid" argument, so after initView it
     * holds whatever newInstance was given.
     */
    private String matchId = "";
    private PtrClassicFrameLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Begins as the empty list handed to GuessAdapter; handleGuessResult later swaps in the server
     * list, and every refresh callback edits those entries in place and indexes them by visible
     * position.
     */
    private List<OtherGuessInfoEntity> guessList = new ArrayList<>();
    private GuessAdapter guessAdapter;
    private LinearLayoutManager layoutManager;
    private String programId;
    /**
     * Middle adapter of the chain guessAdapter -> this wrapper -> ptrAdapter; it carries
     * headerView, so adapter positions are shifted by the header rows.
     */
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper wrapperAdapter;

    private View headerView;
    private TextView infoText;
    private TextView goldCoinText;
    private ImageView coinIcon;
    private TextView recordText;
    private LinearLayout otherQuizLayout;
    private CircleImageView headAvatar;

    private LinearLayout topThreeLayout;
    private TextView name1Text;
    private TextView name2Text;
    private TextView name3Text;
    private CircleImageView avatar1;
    private CircleImageView avatar2;
    private CircleImageView avatar3;
    private TextView goldCount1Text;
    private TextView goldCount2Text;
    private TextView goldCount3Text;
    private TextView moreRankingText;
    private TextView loginTipText;
    private TextView moneySumText;
    private TextView moreQuizText;
    private LinearLayout recordLayout;
    private LinearLayout ruleLayout;
    private LinearLayout idiomLayout;
    /**
     * Set by handleIdiomResult and read by the idiom click branch, which does nothing while it is
     * still null.
     */
    private LiveIdiomEntityResult.LiveIdiomEntity idiomEntity;


    /**
     * Interval strings from the quiz-hall config, in seconds; they are parsed and multiplied by
     * 1000 to get the Handler delays, and onGoldEntityClick passes the odds value on to the popup.
     */
    private String oddsRefreshSecond;
    private String scoreRefreshSecond;
    /**
     * Also from the quiz-hall config; onGoldEntityClick does nothing until this and
     * oddsRefreshSecond are non-empty.
     */
    private String refreshUrl;
    private com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF ptrAdapter;
    /**
     * The next four come from the fragment arguments in initView; the two guess URLs only decide
     * the flags sent to the record page.
     */
    private String goldenGuessUrl;
    private String realGuessUrl;
    private String lotterySolutionsUrl;
    private String ruleUrl;

    /**
     * Identifiers of the first and last visible guess rows at the most recent poll; the match ids
     * are read back in the match-refresh callback to find which row an entry belongs to.
     */
    private String firstGid;
    private String lastGid;
    private int firstMatchId;
    private int lastMatchId;
    /**
     * Only replaced when a guess result carries a non-empty URL, so an earlier value survives an
     * empty one; the ranking click is ignored while it is null or empty.
     */
    private String rankUrl;

    /**
     * Part of the statistics page key built in onFragmentResume and onFragmentPause.
     */
    private String pageTag = "";
    /**
     * Filled by requestQuizPop; it stays null until that request succeeds, and the guess popup is
     * then built with null.
     */
    private ChipinBean quizPopData;

    /**
     * Packs the six values under fixed keys that initView reads back with getArguments(); a key
     * changed here must change there too.
     */
    public static LiveAfterQuizFragment newInstance(String matchId, String programId, String goldenGuessUrl, String realGuessUrl, String lotterySolutionsUrl, String ruleUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("matchid", matchId);
        bundle.putString("programId", programId);
        bundle.putString("golden_guess_url", goldenGuessUrl);
        bundle.putString("real_guess_url", realGuessUrl);
        bundle.putString("lottery_solutions_req_url", lotterySolutionsUrl);
        bundle.putString("goldGuessRuleUrl", ruleUrl);
        LiveAfterQuizFragment liveAfterQuizFragment = new LiveAfterQuizFragment();
        liveAfterQuizFragment.setArguments(bundle);
        return liveAfterQuizFragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.live_after_quiz_fragment_view;
    }

    @Override
    protected void initView(View view) {
        // The activity is kept as the Context for Glide, colour lookups and the validity checks in
        // the callbacks.
        context = getActivity();
        // Registered here and removed in onDestroy; without the removal the manager would keep
        // calling a destroyed fragment.
        NoticeManager.getInstance().addTopicListener(this);
        goldCoinText = (TextView) view.findViewById(R.id.tv_my_cion);
        goldCoinText.setOnClickListener(this);
        coinIcon = (ImageView) view.findViewById(R.id.iv_cion);
        recordText = (TextView) view.findViewById(R.id.tv_record);
        recordText.setOnClickListener(this);
        headAvatar = (CircleImageView) view.findViewById(R.id.iv_live_after_quiz_head);
        headAvatar.setOnClickListener(this);
        // A logged-out user has no avatar to load, so the head image keeps its layout default.
        if (PPUserAccessManager.isLogin()) {
            Glide.with(this).load(PPUserAccessManager.getUser().getAvatar()).asBitmap().into(headAvatar);
        }

        loginTipText = (TextView) view.findViewById(R.id.tv_live_after_quiz_login_tip);
        loginTipText.setOnClickListener(this);
        moneySumText = (TextView) view.findViewById(R.id.tv_live_after_quiz_money_sum);

        // INVISIBLE rather than GONE keeps the space of the hidden view, so swapping the coin sum
        // and the login tip does not move the layout; handleGoldenAccount makes the same swap once
        // the balance arrives.
        if (PPUserAccessManager.isLogin()) {
            moneySumText.setVisibility(View.VISIBLE);
            loginTipText.setVisibility(View.INVISIBLE);
        } else {
            moneySumText.setVisibility(View.INVISIBLE);
            loginTipText.setVisibility(View.VISIBLE);
        }

        recordLayout = (LinearLayout) view.findViewById(R.id.ll_live_after_quiz_record);
        recordLayout.setOnClickListener(this);
        ruleLayout = (LinearLayout) view.findViewById(R.id.ll_live_after_quiz_rule);
        ruleLayout.setOnClickListener(this);
        idiomLayout = (LinearLayout) view.findViewById(R.id.ll_live_after_quiz_idiom);
        idiomLayout.setOnClickListener(this);
        infoText = (TextView) view.findViewById(R.id.tv_info);

        // The header is inflated here but only attached to the list further down through
        // wrapperAdapter.addHeaderView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_after_quiz_head_view, null);
        // inflated without its list, the head keeps the list's width
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The other-quiz section is shown only after a non-empty guess list arrives.
        otherQuizLayout = (LinearLayout) headerView.findViewById(R.id.ll_other_quiz);
        moreQuizText = (TextView) headerView.findViewById(R.id.tv_more_quiz);
        moreQuizText.setOnClickListener(this);

        topThreeLayout = (LinearLayout) headerView.findViewById(R.id.ll_guess_top_three);
        name1Text = (TextView) headerView.findViewById(R.id.tv_name1);
        name2Text = (TextView) headerView.findViewById(R.id.tv_name2);
        name3Text = (TextView) headerView.findViewById(R.id.tv_name3);
        avatar1 = (CircleImageView) headerView.findViewById(R.id.civ_head_pic1);
        avatar2 = (CircleImageView) headerView.findViewById(R.id.civ_head_pic2);
        avatar3 = (CircleImageView) headerView.findViewById(R.id.civ_head_pic3);
        goldCount1Text = (TextView) headerView.findViewById(R.id.tv_gold_coin_count1);
        goldCount2Text = (TextView) headerView.findViewById(R.id.tv_gold_coin_count2);
        goldCount3Text = (TextView) headerView.findViewById(R.id.tv_gold_coin_count3);

        moreRankingText = (TextView) headerView.findViewById(R.id.tv_more_guess_ranking);
        moreRankingText.setOnClickListener(this);

        // Pull-to-refresh and load-more are both switched off; setRefreshEnabled is the only way
        // shown to turn the layout back on.
        pullRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_lo);
        pullRefreshLayout.setEnabled(false);
        pullRefreshLayout.setPullToRefresh(false);
        pullRefreshLayout.setLoadMoreEnable(false);

        recyclerView = ((RecyclerView) view.findViewById(R.id.general_rv));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // GuessAdapter shares guessList; the wrapper adds the header row and RecyclerAdapterWithHF
        // is the outermost adapter that the RecyclerView actually sees.
        guessAdapter = new GuessAdapter(getActivity(), guessList);
        wrapperAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper(guessAdapter);
        ptrAdapter = new com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF(wrapperAdapter);
        recyclerView.setAdapter(ptrAdapter);

        // Arguments are read after the adapters exist but before any request below, which all use
        // matchId or these URLs.
        goldenGuessUrl = getArguments().getString("golden_guess_url");
        realGuessUrl = getArguments().getString("real_guess_url");
        lotterySolutionsUrl = getArguments().getString("lottery_solutions_req_url");
        ruleUrl = getArguments().getString("goldGuessRuleUrl");
        programId = getArguments().getString("programId");
        matchId = getArguments().getString("matchid");

        ptrAdapter.notifyDataSetChanged();
        // The header becomes the first row of the wrapper, which is why updateVisibleRange
        // subtracts one from the last visible position.
        wrapperAdapter.addHeaderView(headerView);

        // From here GuessAdapter reports choice taps to onGoldEntityClick.
        guessAdapter.setResultListener(this);
        // Coin balance and the per-match betting summary need a logged-in user; otherwise the
        // summary line is removed from the layout.
        if (PPUserAccessManager.isLogin()) {
            refreshGoldCoins();
            requestUserInfo();
        } else {
            infoText.setVisibility(View.GONE);
        }

        // These three requests run independently; the guess list itself is requested later from
        // requestQuizHall's callback, once the refresh settings are known.
        requestIdiom(lotterySolutionsUrl, true);
        requestQuizHall();
        requestQuizPop();
        // Fill viewport lets the scroll view's child stretch to the full height even when the list
        // is short.
        NestedScrollView viewById = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        viewById.setFillViewport(true);
    }

    /**
     * Its result comes back through resolveResultData as a LiveAfterGuessResult. It is called only
     * from handleHall, so refreshUrl and both intervals are already set when the result arrives.
     */
    private void requestGuessData() {
        LiveAfterGuessParam guessParam = new LiveAfterGuessParam();
        guessParam.matchId = matchId;
        taskDataParam(guessParam);
    }

    /**
     * Only a retCode of "0" is used; any other code, or a result of another type, leaves the panel
     * as it was.
     */
    private void handleGuessResult(IResult resultData) {
        if (resultData != null && resultData instanceof LiveAfterGuessResult) {
            LiveAfterGuessResult result = (LiveAfterGuessResult) resultData;
            if ("0".equals(result.retCode)) {
                // At least three entries are needed because showTopThreeRanks reads indexes 0, 1
                // and 2; with two entries the block is hidden, with three or more it is shown.
                if (CollectionUtils.isCollectionEmpty(result.data.rankList) || result.data.rankList.size() <= 2) {
                    topThreeLayout.setVisibility(View.GONE);
                } else {
                    showTopThreeRanks(result.data.rankList);
                }

                if (!TextUtils.isEmpty(result.data.rankUrl)) {
                    rankUrl = result.data.rankUrl;
                }

                LiveAfterGuessInfoEntity data = result.data;
                // An empty or missing guess list leaves the section hidden and never starts
                // polling.
                if (data.guessList != null && data.guessList.size() > 0) {
                    otherQuizLayout.setVisibility(View.VISIBLE);
                    // The adapter gets the server's current time with the list, and the same list
                    // object is kept in guessList so in-place updates and adapter rows stay in
                    // step.
                    guessAdapter.setGuessList(result.data.guessList, result.data.currentTime);
                    guessList = result.data.guessList;
                    // The idiom-status request needs guessList set, which is why it follows the
                    // assignment above.
                    requestIdiomStatus();
                    // Starts the two polling loops; for an interval of "5" the first message fires
                    // after 5 * 1000 = 5000 ms, and the Handler then reschedules itself. Each
                    // successful guess result adds one message of each kind, and the Handler
                    // clears duplicates of the same kind before rescheduling.
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_ODDS, (SafeNumberParser.parseInt(oddsRefreshSecond) * 1000));
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_MATCH, (SafeNumberParser.parseInt(scoreRefreshSecond) * 1000));
                }
            }
        }
    }

    /**
     * Asks for the idiom status of every match in the guess list in a single request, answered in
     * resolveResultData as a LiveIdiomMarkEntityResult.
     */
    private void requestIdiomStatus() {
        if (guessList != null && guessList.size() > 0) {
            // Match ids are comma-joined with no leading comma: ids 101 and 205 give
            // "?matchIds=101,205", which is appended to LiveApiUrls.LIVE_DETAIL_URL. A match that
            // appears twice in the list appears twice here.
            String params = "?matchIds=";
            for (int i = 0; i < guessList.size(); i++) {
                if (i == 0) {
                    params += guessList.get(i).matchInfo.matchId;
                } else {
                    params += "," + guessList.get(i).matchInfo.matchId;
                }
            }
            GetMatchIdiomStatusParam getMatchIdiomStatusParam = new GetMatchIdiomStatusParam(LiveApiUrls.LIVE_DETAIL_URL + params);
            taskDataParam(getMatchIdiomStatusParam);
        }
    }

    /**
     * Copies each returned focusMatchUrl onto the guess row of the same match, then redraws the
     * list.
     */
    private void handleIdiomMarkResult(IResult resultData) {
        if (resultData instanceof LiveIdiomMarkEntityResult) {
            LiveIdiomMarkEntityResult idiomMarkEntityResult = (LiveIdiomMarkEntityResult) resultData;
            if (idiomMarkEntityResult != null && idiomMarkEntityResult.data != null && idiomMarkEntityResult.data.list != null) {
                List<LiveIdiomMarkEntityResult.LiveIdiomMarkEntity.IdiomMarkBean> dataList = idiomMarkEntityResult.data.list;
                for (int i = 0; i < dataList.size(); i++) {
                    LiveIdiomMarkEntityResult.LiveIdiomMarkEntity.IdiomMarkBean tempIdiomMark = dataList.get(i);
                    // Entries without a URL or a match id are skipped, so such a row keeps its
                    // current idiom value.
                    if (tempIdiomMark != null && !TextUtils.isEmpty(tempIdiomMark.focusMatchUrl) && !TextUtils.isEmpty(tempIdiomMark.matchId)) {
                        for (int j = 0; j < guessList.size(); j++) {
                            // The row's match id is an int and is compared in string form, so
                            // "101" matches 101. The break stops at the first row with that id, so
                            // a later row for the same match is not updated.
                            if (tempIdiomMark.matchId.equals(String.valueOf(guessList.get(j).matchInfo.matchId))) {
                                guessList.get(j).matchInfo.idiom = tempIdiomMark.focusMatchUrl;
                                break;
                            }
                        }
                    }
                }

                // The outermost adapter is notified even when no row changed.
                ptrAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The flag is only forwarded to taskDataParam; initView passes true for the single call shown.
     */
    private void requestIdiom(String url, boolean isFirstRequest) {
        GetIdiomParam param = new GetIdiomParam(url);
        taskDataParam(param, isFirstRequest);
    }

    /**
     * The idiom entry is shown only when the returned data has a non-empty focusMatchUrl; a null
     * result or null data leaves its visibility untouched.
     */
    private void handleIdiomResult(IResult resultData) {
        if (resultData instanceof LiveIdiomEntityResult) {
            LiveIdiomEntityResult idiomEntityResult = (LiveIdiomEntityResult) resultData;
            if (idiomEntityResult != null && idiomEntityResult.data != null) {
                idiomEntity = idiomEntityResult.data;
                if (TextUtils.isEmpty(idiomEntity.focusMatchUrl)) {
                    idiomLayout.setVisibility(View.GONE);
                } else {
                    idiomLayout.setVisibility(View.VISIBLE);
                    // The click listener was already attached in initView; setting it again here
                    // has the same effect.
                    idiomLayout.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Every result from taskDataParam passes through here and is routed by its runtime type;
     * results that arrive after the activity is no longer valid are dropped, so handlers can touch
     * views safely.
     */
    @Override
    public void resolveResultData(IResult resultData) {
        if (ActivityUtils.isActivityValid(context)) {
            if (resultData instanceof LiveAfterGuessResult) {
                handleGuessResult(resultData);
            } else if (resultData instanceof LiveAfterUserInfoResult) {
                handleUserInfoResult(resultData);
            } else if (resultData instanceof LiveIdiomEntityResult) {
                handleIdiomResult(resultData);
            } else if (resultData instanceof LiveIdiomMarkEntityResult) {
                handleIdiomMarkResult(resultData);
            }
        }
    }

    /**
     * Failures are ignored: no retry and no message, and the views keep their earlier state.
     */
    @Override
    public void onRequestError(VolleyError error) {

    }

    /**
     * The caller has checked that rankList holds at least three entries, so the three get(index)
     * calls stay in range.
     */
    private void showTopThreeRanks(List<RankBean> rankList) {
        topThreeLayout.setVisibility(View.VISIBLE);
        boolean isActivityAlive = ActivityUtils.isActivityValid(context);
        if (rankList.get(0) != null) {
            // An empty name or gold value keeps the text the view already has; a null entry skips
            // its slot entirely.
            if (!TextUtils.isEmpty(rankList.get(0).username)) {
                name1Text.setText(rankList.get(0).username);
            }
            if (!TextUtils.isEmpty(rankList.get(0).gold)) {
                goldCount1Text.setText(rankList.get(0).gold);
            }

            // Glide gets the activity as its context, so avatar loads are only started while that
            // activity is valid.
            if (isActivityAlive) {
                Glide.with(context).load(rankList.get(0).headImg).asBitmap().into(avatar1);
            }

        }

        if (rankList.get(1) != null) {
            if (!TextUtils.isEmpty(rankList.get(1).username)) {
                name2Text.setText(rankList.get(1).username);
            }
            if (!TextUtils.isEmpty(rankList.get(1).gold)) {
                goldCount2Text.setText(rankList.get(1).gold);
            }

            if (isActivityAlive) {
                Glide.with(context).load(rankList.get(1).headImg).asBitmap().into(avatar2);
            }
        }

        if (rankList.get(2) != null) {
            if (!TextUtils.isEmpty(rankList.get(2).username)) {
                name3Text.setText(rankList.get(2).username);
            }
            if (!TextUtils.isEmpty(rankList.get(2).gold)) {
                goldCount3Text.setText(rankList.get(2).gold);
            }
            if (isActivityAlive) {
                Glide.with(context).load(rankList.get(2).headImg).asBitmap().into(avatar3);
            }
        }
    }

    /**
     * The result comes back in resolveResultData as a LiveAfterUserInfoResult; initView only calls
     * this for a logged-in user.
     */
    private void requestUserInfo() {
        LiveAfterUserParam param = new LiveAfterUserParam();
        param.matchId = matchId;
        taskDataParam(param);
    }

    /**
     * The summary line is made visible for any successful result with data, but its text is only
     * set when all three fields are non-empty.
     */
    private void handleUserInfoResult(IResult resultData) {
        if (resultData != null && resultData instanceof LiveAfterUserInfoResult) {
            LiveAfterUserInfoResult userInfoResult = (LiveAfterUserInfoResult) resultData;
            if ("0".equals(userInfoResult.retCode)) {
                if (userInfoResult != null && userInfoResult.data != null) {
                    UserGuessInfo infoEntity = userInfoResult.data;
                    infoText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(infoEntity.chipInGold) && !TextUtils.isEmpty(infoEntity.overRatio) && !TextUtils.isEmpty(infoEntity.winGold)) {
                        // A zero stake shows the fixed no-record sentence in the view's default
                        // colour.
                        if ("0".equals(infoEntity.chipInGold)) {
                            infoText.setText("你在本场比赛暂无投注记录");
                        } else {
                            String chipInGoldString = infoEntity.chipInGold + "";
                            String winGoldString = infoEntity.winGold;
                            String overRatioString = infoEntity.overRatio + "" + "%";
                            // Builds one sentence and then locates each number in it by adding
                            // string lengths, so the three values can be coloured separately from
                            // the fixed text.
                            String textString = "你在本场比赛共投注：" + chipInGoldString + "" + winGoldString + "金币，超过本场投注的" + overRatioString + "";
                            // Worked example with stake "200", win "50", ratio "30": the prefix is
                            // 10 characters, so beginIndex1 = 10 and endIndex1 = 13. The separator
                            // is empty, so beginIndex2 = 13 and endIndex2 = 15. The middle text is
                            // 10 characters, so beginIndex3 = 25 and endIndex3 = 28, which equals
                            // the full length.
                            int beginIndex1 = "你在本场比赛共投注：".length();
                            int endIndex1 = beginIndex1 + (chipInGoldString).length();
                            int beginIndex2 = endIndex1 + "".length();
                            int endIndex2 = beginIndex2 + (winGoldString).length();

                            int beginIndex3 = endIndex2 + "金币，超过本场投注的".length();
                            int endIndex3 = beginIndex3 + (overRatioString).length();

                            // Seven spans alternate the two colour resources: fixed text gets
                            // color_999999 and the three values get color_ff9d2e. The spans are
                            // contiguous, from 0 to the end of the text, so they depend on the
                            // index arithmetic above staying in step with textString.
                            SpannableStringBuilder ssb = new SpannableStringBuilder(textString);
                            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)), 0, beginIndex1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff9d2e)), beginIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)), endIndex1, beginIndex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff9d2e)), beginIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)), endIndex2, beginIndex3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff9d2e)), beginIndex3, endIndex3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)), endIndex3, textString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                            infoText.setText(ssb);
                        }
                    }
                }
            }
        }
    }

    /**
     * No work here; views, arguments and the first requests are all handled in initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Empty as well; the arguments are read in initView.
     */
    @Override
    protected void initExtra() {

    }

    @Override
    protected void onFragmentResume(boolean firstVisible, boolean onlyOnce) {
        super.onFragmentResume(firstVisible, onlyOnce);
        if (PPUserAccessManager.isLogin()) {
            refreshGoldCoins();
        }
        // The page key joins matchId and pageTag; onFragmentPause builds its key with a "-"
        // between the two.
        StatisticTracker.trackPageResume("" + matchId + "" + pageTag, getActivity());
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        StatisticTracker.trackPagePause("" + matchId + "-" + pageTag, getActivity());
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
     * Reloads the avatar, then fetches the balance with the user's name and token in the query
     * string; the answer is applied on the main thread and errors are ignored.
     */
    private void refreshGoldCoins() {
        if (PPUserAccessManager.isLogin()) {
            Glide.with(this).load(PPUserAccessManager.getUser().getAvatar()).asBitmap().into(headAvatar);
        }
        LiveListApi.getGoldenHaveObservable(SportsServiceUrls.USER_GOLD_COUNT_URL + "?username=" + PPUserAccessManager.getUser().getName() + "&token="
                + PPUserAccessManager.getAccess().getToken()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GoldenAccountEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GoldenAccountEntity goldenAccountEntity) {
                handleGoldenAccount(goldenAccountEntity);
            }

            // Skips the update when the activity is gone. Otherwise it writes the count to both
            // coin views, gives the sum the font from FontManager and swaps the login tip for the
            // sum, the same swap initView makes for a logged-in user.
            public void handleGoldenAccount(GoldenAccountEntity result) {
                if (!isActivityAttached()) {
                    return;
                }
                if (result.getData() != null && !TextUtils.isEmpty(result.getData().getGoldCount() + "")) {
                    goldCoinText.setText("" + result.getData().getGoldCount());
                    coinIcon.setVisibility(View.VISIBLE);
                    Typeface face = FontManager.getInstance().getTypeface(context);
                    moneySumText.setTypeface(face);
                    moneySumText.setText("" + result.getData().getGoldCount());
                    moneySumText.setVisibility(View.VISIBLE);
                    loginTipText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoticeManager.getInstance().removeTopicListener(this);
        if (refreshHandler != null) {
            // A null token removes every pending message of both kinds, which ends both refresh
            // loops.
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onTopicTrigger(NoticeTrigger result) {
        if (result.getTriggerID() == NoticeTriggerID.CLICK_ITEM_CHANGE) {
            // The first object is cast to int and used as the adapter row whose text changes; an
            // empty flag means no text update.
            int position = (int) result.getObject1();
            String refreshChoiceFlag = result.getStrParam1();
            if (!TextUtils.isEmpty(refreshChoiceFlag)) {
                guessAdapter.updateItemText(position, refreshChoiceFlag);
            }
        } else if (result.getTriggerID() == NoticeTriggerID.REFRESH_CIONDATA) {
            refreshGoldCoins();
        }
    }

    @Override
    public void onGoldEntityClick(GoldEntity goldEntity) {
        if (goldEntity != null && !TextUtils.isEmpty(oddsRefreshSecond) && !TextUtils.isEmpty(refreshUrl)) {
            goldEntity.refreshUrl = refreshUrl;
            goldEntity.refreshTime = oddsRefreshSecond;
            if (ActivityUtils.isActivityValid(getActivity())) {
                // quizPopData comes from requestQuizPop and may still be null here; the rule URL
                // is set only when that data is present.
                LiveQuizGuessPop quizGuessPop = GuessPopups.createQuizGuessPop(getActivity(), quizPopData, goldEntity);
                if (quizPopData != null && quizPopData.getData() != null) {
                    quizGuessPop.setRuleUrl(quizPopData.getData().goldGuessRuleUrl);
                }
            }

        }
    }

    /**
     * Caches the popup configuration for this match. An error leaves quizPopData as it was, null
     * if nothing has arrived yet.
     */
    private void requestQuizPop() {
        LiveListApi.getQuizPopObservable(matchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ChipinBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ChipinBean chipinBean) {
                handleQuizPop(chipinBean);
            }

            public void handleQuizPop(ChipinBean chipinBean) {
                quizPopData = chipinBean;
            }
        });
    }

    /**
     * Loads the quiz-hall configuration, whose refresh block gives the odds-refresh URL and the
     * two polling intervals.
     */
    private void requestQuizHall() {
        LiveListApi.getQuizObservable(SportsServiceUrls.GOLD_GUESS_HALL_CONFIG_URL).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HallBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HallBean hallBean) {
                handleHall(hallBean);
            }

            // The three settings must be stored before requestGuessData, since handleGuessResult
            // reads the intervals to schedule polling. If the activity is gone the guess list is
            // never requested.
            public void handleHall(HallBean hallBean) {
                if (!isActivityAttached()) {
                    return;
                }
                refreshUrl = hallBean.getData().dataRefresh.refreshUrl;
                oddsRefreshSecond = hallBean.getData().dataRefresh.oddsRefreshSecond;
                scoreRefreshSecond = hallBean.getData().dataRefresh.scoreRefreshSecond;

                requestGuessData();
            }
        });
    }

    /**
     * Turns the layout manager's positions into guessList indexes for the two pollers. The header
     * is the first row, so one is taken off the last position: header plus rows 0 to 3 on screen
     * gives a last position of 4, so lastVisiblePos = 3.
     */
    private void updateVisibleRange() {
        if (guessList.size() != 0) {
            // When nothing is laid out, findLastVisibleItemPosition returns
            // RecyclerView.NO_POSITION (-1), so lastVisiblePos becomes -2 and both refresh methods
            // return early.
            lastVisiblePos = layoutManager.findLastVisibleItemPosition() - 1;
            firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        }
    }

    /**
     * Package-private and 0 until updateVisibleRange first runs with a non-empty list; an empty
     * list leaves the previous values in place.
     */
    int lastVisiblePos;
    int firstVisiblePos;

    /**
     * Polls odds for just two questions, the first and last visible rows; rows between them are
     * not in the request.
     */
    public void refreshQuizOdds() {
        // Leaves when the list is empty, a position is negative, the first position equals the
        // list size, or either row has no question.
        if (guessList == null || guessList.size() == 0 || lastVisiblePos < 0 || firstVisiblePos < 0 ||
                guessList.size() == firstVisiblePos || guessList.get(firstVisiblePos).question == null ||
                guessList.get(lastVisiblePos).question == null) {
            return;
        }
        firstGid = guessList.get(firstVisiblePos).question.gid;
        lastGid = guessList.get(lastVisiblePos).question.getGid();
        // The two gids are comma-joined, for example "g7,g9"; when first and last are the same row
        // the same gid is sent twice.
        GuessRefreshPresenter presenter = new GuessRefreshPresenter(firstGid + "," + lastGid);

        presenter.getQuizRefresh().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<QuizRefreshBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(QuizRefreshBean quizRefreshBean) {
                handleQuizRefresh(quizRefreshBean);
            }

            // Compares every returned question with every local row and writes changed fields into
            // guessList in place; the adapter is told only when at least one field actually
            // changed.
            public void handleQuizRefresh(QuizRefreshBean quizRefreshBean) {
                if (!isActivityAttached()) {
                    return;
                }
                List<QuizRefreshBean.DataBean.GuessBean> guessBeans = quizRefreshBean.getData().getGuessList();
                boolean isNeedRefresh = false;
                for (int i = 0; i < guessBeans.size(); i++) {
                    for (int j = 0; j < guessList.size(); j++) {
                        String refreshChoiceFlag = guessBeans.get(i).questionInfo.getRefreshChoiceFlag();
                        // Line and choice text are copied only when the server sets
                        // refreshChoiceFlag to "1" for a row with the same gid; choice texts are
                        // paired by list index, not by choice gid.
                        if (!TextUtils.isEmpty(refreshChoiceFlag) && "1".equals(refreshChoiceFlag) && guessBeans.get(i).questionInfo.getGid().equals(guessList.get(j).question.getGid())) {
                            if (!guessBeans.get(i).questionInfo.getLine().equals(guessList.get(j).question.getLine())) {
                                guessList.get(j).question.setLine(guessBeans.get(i).questionInfo.getLine());
                                isNeedRefresh = true;
                            }
                            if (guessBeans.get(i).questionInfo.getChoiceList() != null && guessList.get(j).question.getChoiceList() != null) {
                                for (int k = 0; k < guessBeans.get(i).questionInfo.getChoiceList().size(); k++) {
                                    if (!guessBeans.get(i).questionInfo.getChoiceList().get(k).getText().equals(guessList.get(j).question.getChoiceList().get(k).getText())) {
                                        guessList.get(j).question.getChoiceList().get(k).setText(guessBeans.get(i).questionInfo.getChoiceList().get(k).getText());
                                        isNeedRefresh = true;
                                    }
                                }
                            }

                        }
                        // Status, join count and win multiple are copied for any row whose gid
                        // matches, whatever the flag says.
                        if (guessBeans.get(i).questionInfo.getGid().equals(guessList.get(j).question.getGid())) {
                            if (!guessBeans.get(i).questionInfo.getStatus().equals(guessList.get(j).question.getStatus())) {
                                guessList.get(j).question.setStatus(guessBeans.get(i).questionInfo.getStatus());
                                isNeedRefresh = true;
                            }
                            if (!guessBeans.get(i).questionInfo.getJoinNum().equals(guessList.get(j).question.getJoinNum())) {
                                guessList.get(j).question.setJoinNum(guessBeans.get(i).questionInfo.getJoinNum());
                                isNeedRefresh = true;
                            }
                            if (!guessBeans.get(i).questionInfo.getJoinNum().equals(guessList.get(j).question.getJoinNum())) {
                                guessList.get(j).question.setJoinNum(guessBeans.get(i).questionInfo.getJoinNum());
                                isNeedRefresh = true;
                            }
                            if (!guessBeans.get(i).questionInfo.winNTimes.equals(guessList.get(j).question.winNTimes)) {
                                guessList.get(j).question.setWinNTimes(guessBeans.get(i).questionInfo.winNTimes);
                                isNeedRefresh = true;
                            }
                        }
                        // Odds, join rate and choice status are paired by index and only written
                        // where the two choices at that index have the same gid; the local list
                        // must be longer than the index.
                        if (guessBeans.get(i).questionInfo.getChoiceList() != null && guessList.get(j).question.getChoiceList() != null) {
                            for (int k = 0; k < guessBeans.get(i).questionInfo.getChoiceList().size(); k++) {
                                if (guessList.get(j).question.getChoiceList().size() > k && guessBeans.get(i).questionInfo.getChoiceList().get(k).getGid().equals(guessList.get(j).question.getChoiceList().get(k).getGid())) {
                                    if (!guessBeans.get(i).questionInfo.getChoiceList().get(k).getOdds().equals(guessList.get(j).question.getChoiceList().get(k).getOdds())) {
                                        guessList.get(j).question.getChoiceList().get(k).setOdds(guessBeans.get(i).questionInfo.getChoiceList().get(k).getOdds());
                                        isNeedRefresh = true;
                                    }
                                    if (!guessBeans.get(i).questionInfo.getChoiceList().get(k).getJoinRate().equals(guessList.get(j).question.getChoiceList().get(k).getJoinRate())) {
                                        guessList.get(j).question.getChoiceList().get(k).setJoinRate(guessBeans.get(i).questionInfo.getChoiceList().get(k).getJoinRate());
                                        isNeedRefresh = true;
                                    }
                                    if (!guessBeans.get(i).questionInfo.getChoiceList().get(k).getChoiceStatus().equals(guessList.get(j).question.getChoiceList().get(k).getChoiceStatus())) {
                                        guessList.get(j).question.getChoiceList().get(k).setChoiceStatus(guessBeans.get(i).questionInfo.getChoiceList().get(k).getChoiceStatus());
                                        isNeedRefresh = true;
                                    }
                                }
                            }
                        }
                        // Score-grid cells are matched to returned choices by cid, with the cell's
                        // cid turned into a string, and each match gets its odds, join rate and
                        // status updated.
                        if (guessList.get(j).question.getScoreList() != null && guessBeans.get(i).questionInfo.getGid().equals(guessList.get(j).question.getGid())) {
                            for (int k = 0; k < guessBeans.get(i).questionInfo.choiceList.size(); k++) {
                                for (int m = 0; guessList.get(j).question.getScoreList().size() > m; m++) {
                                    for (int n = 0; n < guessList.get(j).question.getScoreList().get(m).getScoreInfo().size(); n++) {
                                        if (guessBeans.get(i).questionInfo.choiceList.get(k).getCid().equals(guessList.get(j).question.getScoreList().get(m).getScoreInfo().get(n).getCid() + "")) {
                                            if (guessList.get(j).question.getScoreList().get(m).getScoreInfo() != null && !guessBeans.get(i).questionInfo.choiceList.get(k).odds.equals(guessList.get(j).question.getScoreList().get(m).getScoreInfo().get(n).getOdds())) {
                                                guessList.get(j).question.getScoreList().get(m).getScoreInfo().get(n).setOdds(guessBeans.get(i).questionInfo.choiceList.get(k).odds);
                                                isNeedRefresh = true;
                                            }
                                            // Join rates are compared as strings but stored as
                                            // doubles: a local 12.5 prints as "12.5", so a server
                                            // "12.5" counts as equal, while "12.50" does not and
                                            // is parsed back to 12.5 with isNeedRefresh set.
                                            if (guessList.get(j).question.getScoreList().get(m).getScoreInfo() != null && !guessBeans.get(i).questionInfo.choiceList.get(k).getJoinRate().equals(guessList.get(j).question.getScoreList().get(m).getScoreInfo().get(n).getJoinRate() + "")) {
                                                guessList.get(j).question.getScoreList().get(m).getScoreInfo().get(n).setJoinRate(Double.parseDouble(guessBeans.get(i).questionInfo.choiceList.get(k).getJoinRate()));
                                                isNeedRefresh = true;
                                            }
                                            if (guessList.get(j).question.getScoreList().get(m).getScoreInfo() != null && !guessBeans.get(i).questionInfo.choiceList.get(k).getChoiceStatus().equals(guessList.get(j).question.getScoreList().get(m).getScoreInfo().get(n).getChoiceStatus())) {
                                                guessList.get(j).question.getScoreList().get(m).getScoreInfo().get(n).setChoiceStatus(guessBeans.get(i).questionInfo.choiceList.get(k).getChoiceStatus());
                                                isNeedRefresh = true;
                                            }
                                        }

                                    }
                                }
                            }

                        }
                    }
                }
                // Without a change the adapter is not touched, which avoids redrawing the list on
                // every odds poll.
                if (isNeedRefresh) {
                    guessAdapter.setGuessList(guessList);
                }

            }
        });
    }

    /**
     * The message codes are what keeps the two polling loops apart in refreshHandler.
     */
    private static final int MSG_REFRESH_ODDS = 0;
    private static final int MSG_REFRESH_MATCH = 1;

    /**
     * Created with the fragment, so it runs on the looper of the thread that builds the fragment.
     * Each message recomputes the visible range, polls once, then clears pending messages of its
     * kind before posting the next, so each loop holds at most one queued message until onDestroy
     * clears them.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_ODDS:
                    updateVisibleRange();
                    refreshQuizOdds();
                    removeMessages(MSG_REFRESH_ODDS);
                    sendEmptyMessageDelayed(MSG_REFRESH_ODDS, (SafeNumberParser.parseInt(oddsRefreshSecond) * 1000));
                    break;
                case MSG_REFRESH_MATCH:
                    updateVisibleRange();
                    refreshMatchStatus();
                    removeMessages(MSG_REFRESH_MATCH);
                    sendEmptyMessageDelayed(MSG_REFRESH_MATCH, (SafeNumberParser.parseInt(scoreRefreshSecond) * 1000));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Polls match status and scores for the first and last visible rows, using the same guard as
     * refreshQuizOdds.
     */
    private void refreshMatchStatus() {
        if (guessList == null || guessList.size() == 0 || lastVisiblePos < 0 || firstVisiblePos < 0 ||
                guessList.size() == firstVisiblePos || guessList.get(firstVisiblePos).question == null ||
                guessList.get(lastVisiblePos).question == null) {
            return;
        }
        firstMatchId = guessList.get(firstVisiblePos).matchInfo.matchId;
        lastMatchId = guessList.get(lastVisiblePos).matchInfo.matchId;

        // The two match ids are comma-joined, for example "101,205".
        LiveListApi.getMatchRefresh(firstMatchId + "," + lastMatchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MatchRefreshEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MatchRefreshEntity matchRefreshEntity) {
                handleMatchRefresh(matchRefreshEntity);
            }

            // Each returned entry is matched by string id against the saved first match id, and
            // otherwise against the last one. When both rows belong to the same match only the
            // first row is updated.
            public void handleMatchRefresh(MatchRefreshEntity matchRefreshEntity) {
                if (!isActivityAttached()) {
                    return;
                }
                List<MatchRefreshEntity.DataBean.RefreshList> list = matchRefreshEntity.getData().list;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).matchId.equals(firstMatchId + "")) {
                        // Status is always copied, while a blank home or away score keeps the
                        // score already shown.
                        guessList.get(firstVisiblePos).matchInfo.setStatus(list.get(i).status);
                        if (!TextUtils.isEmpty(list.get(i).homeTeamScore)) {
                            guessList.get(firstVisiblePos).matchInfo.setHomeTeamScore(list.get(i).homeTeamScore);
                        }
                        if (!TextUtils.isEmpty(list.get(i).guestTeamScore)) {
                            guessList.get(firstVisiblePos).matchInfo.setAwayTeamScore(list.get(i).guestTeamScore);
                        }
                    } else if (list.get(i).matchId.equals(lastMatchId + "")) {
                        guessList.get(lastVisiblePos).matchInfo.setStatus(list.get(i).status);
                        if (!TextUtils.isEmpty(list.get(i).homeTeamScore)) {
                            guessList.get(lastVisiblePos).matchInfo.setHomeTeamScore(list.get(i).homeTeamScore);
                        }
                        if (!TextUtils.isEmpty(list.get(i).guestTeamScore)) {
                            guessList.get(lastVisiblePos).matchInfo.setAwayTeamScore(list.get(i).guestTeamScore);
                        }
                    }
                }
                // Unlike the odds callback, this pushes the list to the adapter on every response,
                // changed or not.
                guessAdapter.setGuessList(guessList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more_quiz) {
            Intent moreQuizIntent = new Intent(getActivity(), LiveQuizHallActivity.class);
            getActivity().startActivity(moreQuizIntent);
        } else if (v.getId() == R.id.tv_record) {
            // A logged-out tap opens the login stub instead of the record page. A successful login
            // only refreshes the balance, so the user has to tap again to open the record.
            if (!PPUserAccessManager.isLogin()) {
                LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.tv_record) {
                    @Override
                    public void onLoginSuccess(int sourceId) {
                        refreshGoldCoins();
                    }

                    @Override
                    public void onLoginFailure(int sourceId) {
                    }
                });
            } else {
                Intent recordIntent = new Intent(getActivity(), ThisMatchRealGuessActivity.class);
                recordIntent.putExtra("matchId", matchId);

                // The two flags say which guess types exist for this match, based on which URLs
                // are non-empty. When both URLs are empty no flag is added and the record page
                // falls back to its own defaults.
                if (!TextUtils.isEmpty(goldenGuessUrl) && !TextUtils.isEmpty(realGuessUrl)) {
                    recordIntent.putExtra("isHasGrounderGuess", true);
                    recordIntent.putExtra("isHasRealGuess", true);
                } else if (TextUtils.isEmpty(goldenGuessUrl) && !TextUtils.isEmpty(realGuessUrl)) {
                    recordIntent.putExtra("isHasGrounderGuess", false);
                    recordIntent.putExtra("isHasRealGuess", true);
                } else if (!TextUtils.isEmpty(goldenGuessUrl) && TextUtils.isEmpty(realGuessUrl)) {
                    recordIntent.putExtra("isHasGrounderGuess", true);
                    recordIntent.putExtra("isHasRealGuess", false);
                }
                getActivity().startActivity(recordIntent);
            }
        } else if (v.getId() == R.id.ll_live_after_quiz_record) {
            // Same behaviour as the record text above, including the tv_record id given to the
            // login callback.
            if (!PPUserAccessManager.isLogin()) {
                LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.tv_record) {
                    @Override
                    public void onLoginSuccess(int sourceId) {
                        refreshGoldCoins();
                    }

                    @Override
                    public void onLoginFailure(int sourceId) {

                    }
                });
            } else {
                Intent recordIntent = new Intent(getActivity(), ThisMatchRealGuessActivity.class);
                recordIntent.putExtra("matchId", matchId);

                if (!TextUtils.isEmpty(goldenGuessUrl) && !TextUtils.isEmpty(realGuessUrl)) {
                    recordIntent.putExtra("isHasGrounderGuess", true);
                    recordIntent.putExtra("isHasRealGuess", true);
                } else if (TextUtils.isEmpty(goldenGuessUrl) && !TextUtils.isEmpty(realGuessUrl)) {
                    recordIntent.putExtra("isHasGrounderGuess", false);
                    recordIntent.putExtra("isHasRealGuess", true);
                } else if (!TextUtils.isEmpty(goldenGuessUrl) && TextUtils.isEmpty(realGuessUrl)) {
                    recordIntent.putExtra("isHasGrounderGuess", true);
                    recordIntent.putExtra("isHasRealGuess", false);
                }
                getActivity().startActivity(recordIntent);
            }
        } else if (v.getId() == R.id.tv_my_cion) {
            // Only acts for a logged-out user; a logged-in tap on the balance does nothing.
            if (!PPUserAccessManager.isLogin()) {
                LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.tv_my_cion) {
                    @Override
                    public void onLoginSuccess(int sourceId) {
                        refreshGoldCoins();
                    }

                    @Override
                    public void onLoginFailure(int sourceId) {

                    }
                });
            }
        } else if (v.getId() == R.id.tv_live_after_quiz_login_tip) {
            // The login tip and the head image behave like the balance view: login when logged
            // out, nothing otherwise.
            if (!PPUserAccessManager.isLogin()) {
                LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.tv_my_cion) {
                    @Override
                    public void onLoginSuccess(int sourceId) {
                        refreshGoldCoins();
                    }

                    @Override
                    public void onLoginFailure(int sourceId) {

                    }
                });
            }
        } else if (v.getId() == R.id.iv_live_after_quiz_head) {
            if (!PPUserAccessManager.isLogin()) {
                LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.tv_my_cion) {
                    @Override
                    public void onLoginSuccess(int sourceId) {
                        refreshGoldCoins();
                    }

                    @Override
                    public void onLoginFailure(int sourceId) {

                    }
                });
            }
        } else if (v.getId() == R.id.ll_live_after_quiz_idiom) {
            // Opens the page from the last idiom result only when it has a URL, and records the
            // click against programId and matchId.
            if (idiomEntity != null && !TextUtils.isEmpty(idiomEntity.focusMatchUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("", idiomEntity.focusMatchUrl);
                bundle.putBoolean("", false);
                bundle.putString("WEB_TITLE", "");
                UniformWebViewActivity.start2(getActivity(), bundle);
                StatisticTracker.trackClickVideo("",
                        "" + programId, "" + matchId, getActivity());
            }

        } else if (v.getId() == R.id.ll_live_after_quiz_rule) {
            // Opens the rule page from the fragment argument without checking it first, and
            // records the click the same way.
            Bundle bundle = new Bundle();
            bundle.putString("", ruleUrl);
            bundle.putString("WEB_TITLE", "");
            bundle.putBoolean("", false);
            UniformWebViewActivity.start2(getActivity(), bundle);
            StatisticTracker.trackClickVideo("",
                    "" + programId, "" + matchId, getActivity());
        } else if (v.getId() == R.id.tv_more_guess_ranking) {
            // Adds the user's name and token with "&", which fits a rankUrl that already has a
            // query string; nothing happens until a guess result has supplied the URL.
            if (!TextUtils.isEmpty(rankUrl)) {
                String finalRankUrl = rankUrl + "&username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken();
                Bundle bundle = new Bundle();
                bundle.putString("", finalRankUrl);
                bundle.putBoolean("", false);
                bundle.putBoolean("comment_type", true);
                UniformWebViewActivity.start(context, bundle);
            }
        }
    }

    /**
     * The null check covers calls made before initView has built the layout, which turns the
     * refresh layout off at first.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Checks the hosting activity rather than the stored context, so the Rx callbacks stop
     * touching views once it is gone.
     */
    private boolean isActivityAttached() {
        return ActivityUtils.isActivityValid(getActivity());
    }
}
