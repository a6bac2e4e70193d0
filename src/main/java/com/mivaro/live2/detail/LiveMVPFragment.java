/*
 * Shows a match's MVP player vote: a header with team logos and names, the total prize and a
 * closed icon, above a two-column grid that pairs home players on the left with away players on
 * the right, plus a popup for casting coin votes. setDetailEntity must be called before the view
 * is built, because initExtra binds the teams and requestMvpData reads detailEntity without a null
 * check. Each successful MVP response sets status and closeTime and shows the header. When the
 * vote is still open, it also starts a 30 second countdown on timerHandler, which marks voting
 * closed once closeTime passes. Votes are only sent while the current time is before closeTime; a
 * successful vote reloads the coin balance and the MVP data. lastRequestTime, status, closeTime
 * and the player lists are shared by the request callbacks, the countdown and the resume check.
 */
package com.mivaro.live2.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.MvpEntity;
import com.mivaro.live2.entity.param.MVPParam;
import com.mivaro.live2.entity.param.VoteParam;
import com.mivaro.live2.entity.result.MVPResult;
import com.mivaro.live2.entity.result.VoteResult;
import com.mivaro.live2.logic.activity.LiveMySupportActivity;
import com.mivaro.live2.logic.adapter.MvpPlayerListAdapter;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.live2.view.LiveSupportPop;
import com.mivaro.live2.view.MVPRulePop;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功    能：MVP 球员投票
 */
public class LiveMVPFragment extends LiveBaseRvLazyFragment implements View.OnClickListener, MvpPlayerListAdapter.MvpPlayerListener, LiveSupportPop.VoteListener {

    private TextView myCoinText;
    private TextView supportText;
    private TextView totalPrizeText;
    private ImageView homeLogo;
    private ImageView guestLogo;
    private TextView homeNameText;
    private TextView guestNameText;
    private ImageView overIcon;
    private ImageView ruleIcon;

    // 列表头部布局
    private View headView;
    /**
     * Set by setDetailEntity; it must be non-null before initExtra runs, since requestMvpData
     * dereferences it directly.
     */
    private LiveDetailEntity detailEntity;
    private LiveSupportPop supportPop;
    private MVPRulePop rulePop;
    private MvpPlayerListAdapter adapter;
    /**
     * The merged, interleaved list handed to the adapter; refreshPlayerList replaces it with a
     * fresh list on every rebuild.
     */
    private List<MvpEntity.PlayerListEntity> playerList = new ArrayList<>();
    /**
     * Replaced only by a non-empty list from a response, so a later empty list leaves the previous
     * players in place.
     */
    private List<MvpEntity.PlayerListEntity> awayPlayerList = new ArrayList<>();
    private List<MvpEntity.PlayerListEntity> homePlayerList = new ArrayList<>();
    /**
     * Filled in bindTeamLogos from sectionInfo.sdspMatchId, or empty when that is missing; sent
     * with each vote and passed to the support activity.
     */
    private String matchId = "";
    /**
     * Message codes for timerHandler; only countdownWhat triggers any work.
     */
    private int idleWhat = 0;
    private int countdownWhat = 10001;
    /**
     * Stamped at the start of each requestMvpData call, before the result is known, so a failed
     * request also counts as fresh for refreshIfStale.
     */
    private long lastRequestTime = 0;
    /**
     * 30 seconds, used both as the countdown tick and as the staleness threshold in
     * refreshIfStale.
     */
    private long countdownInterval = 30 * 1000;
    /**
     * "0" means voting is over; the value is copied onto every player entity when the grid is
     * rebuilt.
     */
    private String status = "";
    /**
     * Epoch milliseconds from the response. It stays 0 until a response carries a closeTime, so
     * until then currentTimeMillis < 0 is false and onVoteSubmit rejects every vote.
     */
    private long closeTime;
    /**
     * Tracking parameters derived in setDetailEntity and sent with the support and rule click
     * events.
     */
    private String matchTitle = "";
    private String matchUrl = "";
    private Subscription subscription;

    /**
     * Takes no arguments; the caller must follow up with setDetailEntity before the fragment
     * builds its views.
     */
    public static LiveMVPFragment newInstance() {
        LiveMVPFragment mvpFragment = new LiveMVPFragment();
        return mvpFragment;
    }

    /**
     * 绑定布局
     *
     * @return 布局资源 id,在此会对其进行inflate
     */
    @Override
    protected int bindLayout() {
        return R.layout.mvp_fragment;
    }

    /**
     * 初始化view
     *
     * @param rootView 最外层布局
     */
    @Override
    protected void initView(View rootView) {
        // Pull-to-refresh starts enabled and load-more disabled; refreshPlayerList turns
        // pull-to-refresh off after the first grid is built.
        mPullLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.pull_lo);
        mPullLayout.setPullToRefresh(true);
        mPullLayout.setLoadMoreEnable(false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.general_rv);
        myCoinText = (TextView) rootView.findViewById(R.id.tv_my_cion);
        myCoinText.setOnClickListener(this);
        supportText = (TextView) rootView.findViewById(R.id.tv_support);
        supportText.setOnClickListener(this);
        // Assigns mDataAdapter here, before initExtra adds the header to mWrapper.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MvpPlayerListAdapter(getActivity(), playerList);
        adapter.setListener(this);
        mDataAdapter = adapter;
        // One popup instance is reused for every player, and this fragment is its listener, so
        // onVoteSubmit and onPopupClosed come back here.
        supportPop = new LiveSupportPop(getActivity());
        supportPop.setVoteListener(this);
        rulePop = new MVPRulePop(getActivity());
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // Kept hidden until the first successful MVP response makes it visible.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.mvp_fragment_head_view, null);
        headView.setVisibility(View.GONE);
        totalPrizeText = (TextView) headView.findViewById(R.id.tv_total_prize);
        totalPrizeText.setTypeface(FontManager.getInstance().getTypeface(getActivity()));
        ruleIcon = (ImageView) headView.findViewById(R.id.iv_rule);
        homeLogo = (ImageView) headView.findViewById(R.id.iv_home_logo);
        guestLogo = (ImageView) headView.findViewById(R.id.iv_guest_logo);
        homeNameText = (TextView) headView.findViewById(R.id.tv_home_name);
        guestNameText = (TextView) headView.findViewById(R.id.tv_guest_name);
        overIcon = (ImageView) headView.findViewById(R.id.iv_over);
        ruleIcon.setOnClickListener(this);
        // The header occupies adapter position 0, which the span lookup below relies on.
        mWrapper.addHeaderView(headView);
        mWrapper.notifyDataSetChanged();
        // Two columns pair with the interleaved list: position 0 is the header, then position p
        // maps to list index p-1. For example, positions 1 and 2 hold home[0] and away[0], and
        // positions 3 and 4 hold home[1] and away[1].
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // 头部占满两列
                if (i == 0) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        // Also sets matchId, which votes and the support activity need.
        bindTeamLogos();
        requestMvpData();
        // The coin request is skipped for guests because its URL needs the user's name and token.
        if (PPUserAccessManager.isLogin()) {
            requestGoldCount();
        }
    }

    private void requestMvpData() {
        // Taken before the request is sent, so pull refreshes and resumes within 30 seconds are
        // throttled even if this request fails.
        lastRequestTime = System.currentTimeMillis();
        // Without a mvpGuess request URL, nothing is fetched and the empty view is shown.
        if (detailEntity.actData != null && detailEntity.actData.mvpGuess != null && !TextUtils.isEmpty(detailEntity.actData.mvpGuess.requestUrl)) {
            MVPParam voteParam = new MVPParam(detailEntity.actData.mvpGuess.requestUrl);
            new RequestManager(new ICallBackData() {
                @Override
                public void resolveResultData(IResult result) {
                    if (result != null && result instanceof MVPResult) {
                        MVPResult data = (MVPResult) result;
                        // Only retCode "0" counts as success; any other code shows the empty view,
                        // while a null or foreign result type is ignored.
                        if (data != null && data.data != null && "0".equals(data.retCode)) {
                            // View updates are skipped once the activity is gone or the header was
                            // never inflated.
                            if (headView != null && ActivityUtils.isActivityAlive(getActivity())) {
                                if (!TextUtils.isEmpty(data.data.status)) {
                                    status = data.data.status;
                                    // Status "0" shows the closed icon and starts no countdown.
                                    if (status.equals("0")) {
                                        overIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        // An open status with no closeTime leaves the icon and
                                        // timer untouched. Repeated responses can queue several
                                        // countdown messages, but the handler clears them all
                                        // before rescheduling, so they collapse into one cycle.
                                        if (!TextUtils.isEmpty(data.data.closeTime)) {
                                            closeTime = SafeNumberParser.parseLong(data.data.closeTime);
                                            overIcon.setVisibility(View.GONE);
                                            timerHandler.sendEmptyMessageDelayed(countdownWhat, countdownInterval);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(data.data.totalPrize)) {
                                    long money = SafeNumberParser.parseLong(data.data.totalPrize);
                                    // Uses the default locale's grouping; in an English locale,
                                    // 1234567 is shown as "1,234,567".
                                    NumberFormat num = NumberFormat.getInstance();
                                    totalPrizeText.setText(num.format(money));
                                } else {
                                    totalPrizeText.setText("0");
                                }
                                headView.setVisibility(View.VISIBLE);
                                if (!CollectionUtils.isCollectionEmpty(data.data.awayPlayerList)) {
                                    awayPlayerList = data.data.awayPlayerList;
                                }
                                if (!CollectionUtils.isCollectionEmpty(data.data.homePlayerList)) {
                                    homePlayerList = data.data.homePlayerList;
                                }
                                // The grid is rebuilt only when both sides have players; if either
                                // side has never had any, the grid stays as it was.
                                if (homePlayerList.size() > 0 && awayPlayerList.size() > 0) {
                                    refreshPlayerList();
                                }
                            }
                        } else {
                            setEmptyView();
                        }
                    }
                }

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public void onRequestError(VolleyError error) {
                    // A network error shows the empty view, just like a non-zero retCode.
                    setEmptyView();
                }
            }, false).sendRequest(voteParam);
        } else {
            setEmptyView();
        }
    }

    @Override
    protected void initData() {

    }

    private void refreshPlayerList() {
        // Rebuilt from the latest home and away lists each time, so the countdown can re-render
        // with a changed status without a new request.
        playerList = mergePlayerLists(homePlayerList, awayPlayerList);
        for (int i = 0; i < playerList.size(); i++) {
            // Every entity, including blank padding, carries the current status.
            playerList.get(i).status = status;
        }
        // refreshData is true only for the duration of this requestBackOperate call.
        refreshData = true;
        requestBackOperate(playerList);
        refreshData = false;
        // Pull-to-refresh is turned off once players are shown, so onPullDownToRefresh can only
        // fire before the first grid.
        mPullLayout.setPullToRefresh(false);
        mPullLayout.setLoadMoreEnable(false);
    }

    private void requestGoldCount() {
        // Requires a logged-in user, because getUser() and getAccess() are dereferenced directly.
        String url = SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken();
        // The newest subscription is kept in the field for onDestroy to cancel; the work runs on
        // the io scheduler and results come back on the main thread.
        subscription = LiveListApi.getGoldenHaveObservable(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GoldenAccountEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GoldenAccountEntity goldenAccountEntity) {
                handleGoldCount(goldenAccountEntity);
            }

            public void handleGoldCount(GoldenAccountEntity entity) {
                if (entity.getData() != null && !TextUtils.isEmpty("" + entity.getData().getGoldCount())) {
                    try {
                        // The same count is shown in the header text and in the vote popup, so
                        // both display the same balance.
                        myCoinText.setText("" + entity.getData().getGoldCount());
                        supportPop.updateCoinInfo("" + entity.getData().getGoldCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest coin request so it cannot touch views after destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (timerHandler != null) {
            // Clears every pending countdown message; otherwise the handler would keep
            // rescheduling itself and updating overIcon.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPlayerSelected(MvpEntity.PlayerListEntity playerListEntity) {
        if (supportPop != null) {
            // The popup is bound to the tapped player before it is shown, so the player id in
            // onVoteSubmit matches that player.
            supportPop.setPlayer(playerListEntity);
            supportPop.show();
        }
    }

    @Override
    public void onRefreshRequested() {
        // Refreshes the balance only for logged-in users, for the same URL reason as initExtra.
        if (PPUserAccessManager.isLogin()) {
            requestGoldCount();
        }
    }

    @Override
    public void onVoteSubmit(String voteNum, String playerId) {
        // The client-side gate uses closeTime from the last MVP response. For example, with
        // closeTime = T, a vote at T-1 ms is sent and a vote at T shows the closed toast.
        if (System.currentTimeMillis() < closeTime) {
            VoteParam voteParam = new VoteParam();
            voteParam.matchId = matchId;
            voteParam.playerId = playerId;
            voteParam.voteNum = voteNum;
            new RequestManager(new ICallBackData() {
                @Override
                public void resolveResultData(IResult result) {
                    if (result != null && result instanceof VoteResult) {
                        VoteResult data = (VoteResult) result;
                        // On retCode "0", the balance and MVP data are reloaded so the coins and
                        // prize reflect the vote, and the popup input is cleared; failures and
                        // other codes are silent.
                        if (data != null && "0".equals(data.retCode)) {
                            ToastUtils.showToast("");
                            requestGoldCount();
                            requestMvpData();
                            if (supportPop != null) {
                                supportPop.resetVoteInput();
                            }
                        }
                    }
                }

                @Override
                public Context getContext() {
                    // Unlike the MVP request, this callback supplies the activity as its context.
                    return getActivity();
                }

                @Override
                public void onRequestError(VolleyError error) {

                }
            }, true).sendRequest(voteParam, false);
        } else {
            ToastUtils.showToast("球员投票已关闭");
        }
    }

    @Override
    public void onPopupClosed() {
        // Reloads the balance when the popup closes, so the header reflects any coins spent.
        requestGoldCount();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_support) {
            StatisticTracker.trackClickVideo("", matchTitle, matchUrl, getActivity());
            // Guests go through the login stub, which only refreshes the balance on success;
            // logged-in users open the support list for this matchId.
            if (!PPUserAccessManager.isLogin()) {
                LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.tv_support) {
                    @Override
                    public void onLoginSuccess(int requestId) {
                        requestGoldCount();
                    }

                    @Override
                    public void onLoginFailure(int requestId) {
                    }
                });
            } else {
                Intent intent = new Intent(getActivity(), LiveMySupportActivity.class);
                intent.putExtra("matchid", matchId);
                getActivity().startActivity(intent);
            }
        } else if (view.getId() == R.id.iv_rule) {
            StatisticTracker.trackClickVideo("", matchTitle, matchUrl, getActivity());
            // The rule popup drops down below the rule icon in the header.
            rulePop.showAsDropDown(ruleIcon);
        } else if (view.getId() == R.id.tv_my_cion) {
            // For logged-in users, tapping the coin text does nothing; guests are sent to login.
            if (!PPUserAccessManager.isLogin()) {
                LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(R.id.tv_my_cion) {
                    @Override
                    public void onLoginSuccess(int requestId) {
                        requestGoldCount();
                    }

                    @Override
                    public void onLoginFailure(int requestId) {
                    }
                });
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == idleWhat) {
            } else if (msg.what == countdownWhat) {
                // Clears any duplicate countdown messages before doing the work, so only one tick
                // stays queued.
                timerHandler.removeMessages(countdownWhat);
                // Closure is noticed up to 30 seconds late. For example, if closeTime falls 10 s
                // after a tick, the next tick 20 s later sets status "0", shows the icon and
                // rebuilds the grid.
                if (closeTime < System.currentTimeMillis()) {
                    status = "0";
                    overIcon.setVisibility(View.VISIBLE);
                    refreshPlayerList();
                }
                // Keeps rescheduling itself even after voting closes, until onDestroy removes its
                // messages.
                timerHandler.sendEmptyMessageDelayed(countdownWhat, countdownInterval);
            }
        }
    };

    public void setDetailEntity(LiveDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
        // Derives the tracking title and key once here, for later click events.
        matchTitle = LiveDetailUtils.getLiveStatusDesc(detailEntity);
        matchUrl = LiveDetailUtils.getSectionKey(detailEntity);
    }

    private void bindTeamLogos() {
        // Computed before the null checks below, so matchId is always set, falling back to an
        // empty string.
        matchId = this.detailEntity != null && this.detailEntity.sectionInfo != null ? this.detailEntity.sectionInfo.sdspMatchId : "";
        boolean alive = ActivityUtils.isActivityAlive(getActivity());
        if (this.detailEntity != null
                && this.detailEntity.sectionInfo != null
                && this.detailEntity.sectionInfo.teamInfo != null) {
            final TeamInfo teamInfo = this.detailEntity.sectionInfo.teamInfo;
            if (teamInfo.home != null) {
                if (!TextUtils.isEmpty(teamInfo.home.teamLogo)) {
                    // Glide loads are skipped when the activity is not alive, but names and click
                    // listeners are still set.
                    if (alive) {
                        Glide.with(getActivity()).load(teamInfo.home.teamLogo).into(homeLogo);
                    }
                    // The home listener is attached only when a home logo URL exists.
                    homeLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty team id makes the tap do nothing.
                            if (TextUtils.isEmpty(teamInfo.home.homeId)) {
                                return;
                            }
                            String pick_con = "pptvsports://page/news/team_fanclub/?team_id=" + teamInfo.home.homeId + "&" + "contenttype=" + "0";
                            PushJumpHelper.openWebViewIfValid(pick_con, getContext(), "innerlink", false);
                        }
                    });
                }
                if (!TextUtils.isEmpty(teamInfo.home.teamName)) {
                    homeNameText.setText(teamInfo.home.teamName);
                }
            }

            if (teamInfo.guest != null) {
                if (!TextUtils.isEmpty(teamInfo.guest.teamLogo)) {
                    if (alive) {
                        Glide.with(getActivity()).load(teamInfo.guest.teamLogo).into(guestLogo);
                    }
                }
                // The guest listener is attached even when the guest logo URL is empty.
                guestLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(teamInfo.guest.guestId)) {
                            return;
                        }
                        String pick_con = "pptvsports://page/news/team_fanclub/?team_id=" + teamInfo.guest.guestId + "&" + "contenttype=" + "0";
                        // Opens the guest team's fan club page in the internal web view.
                        PushJumpHelper.openWebViewIfValid(pick_con, getContext(), "innerlink", false);
                    }
                });
                if (!TextUtils.isEmpty(teamInfo.guest.teamName)) {
                    guestNameText.setText(teamInfo.guest.teamName);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        super.onPullDownToRefresh(frame);
        // Reloads the MVP data; the base class handles the pull layout itself.
        requestMvpData();
    }


    @Override
    protected void onFragmentResume(boolean isVisibleToUser, boolean isLazyLoadedData) {
        super.onFragmentResume(isVisibleToUser, isLazyLoadedData);
        // Each resume may reload data, subject to the 30 second throttle.
        refreshIfStale();
    }

    public void refreshIfStale() {
        // For example, with the last request at t, a resume at t+20 s sends nothing, while one at
        // t+31 s reloads. A fragment that is not resumed never reloads here.
        if (isResumed() && System.currentTimeMillis() - lastRequestTime > countdownInterval) {
            requestMvpData();
        }
    }

    /**
     * 合并列表
     *
     * @param leftList
     * @param rightList
     */
    public List<MvpEntity.PlayerListEntity> mergePlayerLists(List<MvpEntity.PlayerListEntity> leftList, List<MvpEntity.PlayerListEntity> rightList) {

        // Interleaves the two sides, padding the shorter side with blank entities so each row
        // keeps home on the left and away on the right. For example, 3 home and 2 away players
        // give [h0, a0, h1, a1, h2, blank], six items.
        List<MvpEntity.PlayerListEntity> list = new ArrayList<>();
        int maxSize = leftList.size() > rightList.size() ? leftList.size() : rightList.size();
        for (int i = 0; i < maxSize; i++) {
            if (i < leftList.size()) {
                // Home-side entries are tagged teamFlag "0" and right-side entries "1"; blank
                // padding gets no tag.
                homePlayerList.get(i).teamFlag = "0";
            }
            if (i < rightList.size()) {
                rightList.get(i).teamFlag = "1";
            }
            if (i < leftList.size()) {
                list.add(leftList.get(i));
            } else {
                list.add(new MvpEntity.PlayerListEntity());
            }
            if (i < rightList.size()) {
                list.add(rightList.get(i));
            } else {
                list.add(new MvpEntity.PlayerListEntity());
            }
        }
        return list;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rule popup is dismissed only when the new orientation is undefined; other
        // configuration changes leave it open.
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            if (null != rulePop && rulePop.isShowing()) {
                rulePop.dismiss();
            }
        }
    }

    public void setPullEnabled(boolean enable) {
        // Does nothing before initView has created the pull layout; otherwise it enables or
        // disables the whole layout.
        if (mPullLayout != null) {
            mPullLayout.setEnabled(enable);
        }
    }
}
