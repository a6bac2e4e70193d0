/*
 * Shows the post-match quiz screen for one match: the user's gold count, links to the quiz hall
 * and the user's quiz records, a ranking button, and the quiz list for the match id taken from the
 * intent. initView reads the intent and looks up the views. initData builds the adapter and makes
 * the first quiz request. onResume refreshes the gold count whenever a user is logged in. Requests
 * run on the io scheduler and deliver on the main thread. A failed or empty quiz reply swaps the
 * scroll content for the no-data view, and a good reply swaps it back and fills the adapter.
 * Between onCreate and onDestroy the activity also listens for notice topics, so that item clicks
 * reported elsewhere reach the adapter.
 */
package com.mivaro.live.logic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pp.sports.utils.NetworkUtils2;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.IntentRouter;
import com.mivaro.live.R;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.LiveGuessEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.entity.result.GuessListBean;
import com.mivaro.live.logic.adapter.LiveGuessAdapter;
import com.mivaro.live.logic.presenter.LiveGuessPresenter;
import com.mivaro.live2.quizhall.LiveQuizHallActivity;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ClassName: LiveAfterQuizActivity
 */
public class LiveAfterQuizActivity extends BaseActivity implements View.OnClickListener, TopicListener {
    private TextView goldCoinView;

    private RelativeLayout guessHallLayout;
    private RelativeLayout guessRecordLayout;
    private RecyclerView answerRecyclerView;
    private LiveGuessAdapter guessAdapter;
    private LiveGuessPresenter guessPresenter;
    /**
     * Starts empty so the adapter has a list before any data arrives. Each quiz reply replaces
     * this reference with the list from the server.
     */
    private List<GuessListBean> guessList = new ArrayList<>();
    /**
     * Set from the quiz reply and null until then, so the ranking button does nothing before the
     * first load.
     */
    private String rankUrl;
    private ScrollView scrollView;
    private NoDataView noDataView;
    /**
     * Read from the "entity" extra. When its beforeStatus is non-empty, it is passed to the
     * adapter's setExpandedScoreId at set-up and again after every load.
     */
    private GoldEntity goldEntity;
    private String matchId;
    private String showFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so onTopicTrigger can be called at any point
        // in between.
        NoticeManager.getInstance().addTopicListener(this);
        setContentView(R.layout.activity_live_after_quiz);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("");
        // Fills goldEntity and matchId, which initData, the click handlers and every quiz request
        // read.
        readIntent();
        scrollView = (ScrollView) findViewById(R.id.sv_parent);
        goldCoinView = (TextView) findViewById(R.id.tv_gold_coin);
        goldCoinView.setOnClickListener(this);
        guessHallLayout = (RelativeLayout) findViewById(R.id.RL_guess_hall);
        guessHallLayout.setOnClickListener(this);
        guessRecordLayout = (RelativeLayout) findViewById(R.id.RL_guess_record);
        guessRecordLayout.setOnClickListener(this);
        answerRecyclerView = (RecyclerView) findViewById(R.id.answer_recycleview);
        // Nested scrolling is turned off so the list moves with the enclosing ScrollView instead
        // of scrolling on its own.
        answerRecyclerView.setNestedScrollingEnabled(false);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        initTitleBar();
        checkNetwork();
    }

    private void checkNetwork() {

        // When offline, the content is hidden and the net-error view is shown. The quiz request
        // from initData still runs. If it fails, onError keeps this type, because it only sets a
        // type on a hidden no-data view.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            scrollView.setVisibility(View.GONE);
            noDataView.setNoDataType(NoDataView.NoDataType.TYPE_NET_ERROR);
            noDataView.setVisibility(View.VISIBLE);
        }
        // The refresh button retries both loads. The gold count is fetched only for a logged-in
        // user; the quiz list is fetched every time.
        noDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PPUserAccessManager.isLogin()) {
                    loadGoldCount();
                }
                loadGuessData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (!PPUserAccessManager.isLogin()) {
            // A logged-out user sees a sign-in prompt at 18. showGoldCount switches the size to 32
            // when a count arrives.
            goldCoinView.setTextSize(18);
            goldCoinView.setText(getResources().getString(R.string.guess_not_login));
        }
        // The adapter starts with the empty list; data arrives later through updateData in
        // showGuess.
        guessAdapter = new LiveGuessAdapter(this, guessList, "2", true);
        if (goldEntity != null && !TextUtils.isEmpty(goldEntity.beforeStatus)) {
            guessAdapter.setExpandedScoreId(goldEntity.beforeStatus);
        }
        answerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        answerRecyclerView.setAdapter(guessAdapter);
        loadGuessData();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar.setBackgroundResource(R.color.color_B70303);
        titleBar.getLeftImg().setImageResource(R.drawable.ic_back_white);
        titleBar.setTitleColor(R.color.white);
        titleBar.getRightBtn().setText(R.string.ranking_list);
        titleBar.getRightBtn().setTextSize(14);
        titleBar.getRightBtn().setTextColor(getResources().getColor(R.color.white));
        titleBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRankPage(rankUrl);
            }
        });
        titleBar.setBottomViewVisibility(View.GONE);
    }

    private void readIntent() {
        goldEntity = (GoldEntity) getIntent().getExtras().getSerializable("entity");
        matchId = getIntent().getStringExtra("matchId");
    }

    @Override
    public void onClick(View view) {
        // Tapping the gold count acts only for a logged-out user, who is sent to sign-in. The
        // record page also needs a login, while the quiz hall opens for anyone.
        int id = view.getId();
        if (id == R.id.tv_gold_coin) {
            if (!PPUserAccessManager.isLogin()) {
                IntentRouter.startSignIn(this);
            }
        } else if (id == R.id.RL_guess_hall) {
            Intent intent = new Intent(this, LiveQuizHallActivity.class);
            startActivity(intent);
        } else if (id == R.id.RL_guess_record) {
            if (PPUserAccessManager.isLogin()) {
                // The tap is tracked with the match id, and the record page is then opened with
                // that same id.
                StatisticTracker.trackClickUpi("", "" + matchId, this);
                Intent i = new Intent(this, ThisMatchRealGuessActivity.class);
                i.putExtra("matchId", matchId);
                startActivity(i);
            } else {
                IntentRouter.startSignIn(this);
            }
        }
    }

    /**
     * 打开竞猜榜单
     */
    private void openRankPage(String rankUrl) {
        // Nothing opens until the quiz reply has supplied a URL. The user name and token are added
        // with "&", so the URL is expected to carry a query string already.
        if (!TextUtils.isEmpty(rankUrl)) {
            rankUrl += "&username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess
                    ().getToken();
            Bundle bundle = new Bundle();
            bundle.putString("comment_type", null);
            bundle.putString("", rankUrl);
            bundle.putBoolean("", false);
            bundle.putBoolean("comment_type", true);
            UniformWebViewActivity.start(this, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is fetched again each time the screen comes back, for example after returning
        // from sign-in.
        if (PPUserAccessManager.isLogin()) {
            loadGoldCount();
        }
    }

    private void loadGoldCount() {
        // The user name and token are sent as query parameters. Errors are ignored, so the
        // previous text stays in place.
        LiveListApi.getGoldenHaveObservable(SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess()
                .getToken())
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
                        showGoldCount(goldenAccountEntity);
                    }

                    public void showGoldCount(final GoldenAccountEntity account) {
                        goldCoinView.setTextSize(32);
                        goldCoinView.setText(String.valueOf(account.getData().getGoldCount()));
                    }
                });
    }

    /**
     * 加载赛后竞猜数据
     */
    private void loadGuessData() {
        // Each call builds a new presenter for the current matchId, including retries from the
        // refresh button.
        guessPresenter = new LiveGuessPresenter(matchId);
        guessPresenter.getLiveGuessGold()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveGuessEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (scrollView.getVisibility() == View.VISIBLE) {
                            scrollView.setVisibility(View.GONE);
                        }
                        if (noDataView.getVisibility() == View.GONE) {
                            noDataView.setNoDataType(NoDataView.NoDataType.TYPE_LOAD_FAIL);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(LiveGuessEntity liveGuessEntity) {
                        showGuess(liveGuessEntity);
                    }

                    public void showGuess(final LiveGuessEntity entity) {
                        // A reply without data ends in the same load-fail state as a failed
                        // request.
                        if (entity.getData() == null) {
                            if (scrollView.getVisibility() == View.VISIBLE) {
                                scrollView.setVisibility(View.GONE);
                            }
                            if (noDataView.getVisibility() == View.GONE) {
                                noDataView.setNoDataType(NoDataView.NoDataType.TYPE_LOAD_FAIL);
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply with data always restores the content, even after an earlier
                            // error or offline state.
                            scrollView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            if (entity.getData().guessRank != null) {
                                showFlag = entity.getData().guessRank.getShowFlag();
                                // INVISIBLE, unlike GONE, keeps the button's space, so the title
                                // bar layout does not shift when the button is hidden.
                                titleBar.setRightBtnVisibility("0".equals(showFlag) ?
                                        View.INVISIBLE : View.VISIBLE);
                                rankUrl = entity.getData().guessRank.getRankUrl();
                            }
                            //更改item状态
                            if (goldEntity != null && !TextUtils.isEmpty(goldEntity.beforeStatus)) {
                                guessAdapter.setExpandedScoreId(goldEntity.beforeStatus);
                            }

                            // The field now points at the server's list. The adapter receives that
                            // same list and is redrawn in full.
                            guessList = entity.getData().getGuessList();
                            if (guessAdapter != null) {
                                guessAdapter.updateData(guessList, true);
                                guessAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NoticeManager.getInstance().removeTopicListener(this);
    }

    @Override
    public void onTopicTrigger(NoticeTrigger trigger) {
        if (trigger.getTriggerID() == NoticeTriggerID.CLICK_ITEM_CHANGE) {
            // For CLICK_ITEM_CHANGE, the first object is an Integer position, and it goes to the
            // adapter together with the first string parameter. Other triggers are ignored.
            int position = (Integer) trigger.getObject1();
            String if_combined = trigger.getStrParam1();
            guessAdapter.setAnswerIndexAndKey(position, if_combined);
        }
    }
}
