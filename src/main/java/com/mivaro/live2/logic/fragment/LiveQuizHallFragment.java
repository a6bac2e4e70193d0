/*
 * Shows a paged list of open match guesses and opens the betting pop when a choice is picked.
 * initData and pull-to-refresh load page 1, and load-more asks for the page after the last one
 * that returned rows. Each response goes through showPage, which edits guessList in place and
 * hands the same list back to GuessAdapter. The adapter calls onGoldEntityClick when a choice or
 * score is picked; that fetches the match's chip-in settings and builds LiveQuizGuessPop.
 * Score-grid picks come back through the NoticeManager topic listener, which is registered in
 * initView and removed in onDestroy.
 */
package com.mivaro.live2.logic.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mivaro.IntentRouter;
import com.mivaro.live.R;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live2.base.LiveBaseFragment;
import com.mivaro.live2.entity.ChipinBean;
import com.mivaro.live2.entity.QuizBean;
import com.mivaro.live2.entity.result.OtherGuessInfoEntity;
import com.mivaro.live2.quizhall.GuessAdapter;
import com.mivaro.live2.quizhall.LiveQuizGuessPop;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The quiz hall's list: open guesses of many matches, page by page (index 1, 2, ...). Pulling
 * down reloads the first page; picking a choice opens the betting pop once signed in.
 */
public class LiveQuizHallFragment extends LiveBaseFragment implements GuessAdapter.ResultCallback, TopicListener {
    /**
     * Serves as both the pull-to-refresh indicator and the load-more footer, so every response
     * must finish the one that matches its page index.
     */
    private PtrClassicFrameLayout pullLayout;
    private GuessAdapter guessAdapter;
    /**
     * The same list object is given to the adapter, so clearing or adding here changes what the
     * adapter holds until setGuessList rebinds it.
     */
    private final List<OtherGuessInfoEntity> guessList = new ArrayList<>();
    /**
     * The last page that returned rows; load-more asks for pageIndex + 1, and an empty page leaves
     * it unchanged, so the next load-more asks for that page again.
     */
    private int pageIndex = 1;

    public static LiveQuizHallFragment newInstance() {
        return new LiveQuizHallFragment();
    }

    @Override
    protected int bindLayout() {
        return R.layout.view_general_rv;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.general_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        guessAdapter = new GuessAdapter(getActivity(), guessList);
        guessAdapter.setResultListener(this);
        recyclerView.setAdapter(guessAdapter);
        pullLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_lo);
        pullLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 replaces the whole list, because showPage clears guessList only for index
                // 1.
                loadPage(1);
            }
        });
        pullLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadPage(pageIndex + 1);
            }
        });
        // Lets the adapter hear score-grid picks (CLICK_ITEM_CHANGE); onDestroy removes the
        // listener again.
        NoticeManager.getInstance().addTopicListener(this);
    }

    @Override
    protected void initData() {
        loadPage(1);
    }

    private void loadPage(final int index) {
        // The page number is sent as a string; results are delivered on the main thread because
        // they touch views.
        LiveListApi.getQuizListObservable(null, String.valueOf(index)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuizBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fragment may be gone by the time the response arrives; without this
                        // check the pull layout of a destroyed view would be touched.
                        if (!isValid()) {
                            return;
                        }
                        if (index == 1) {
                            pullLayout.refreshComplete();
                        } else {
                            // true leaves load-more on after a failed request, so the user can
                            // pull again to retry.
                            pullLayout.loadMoreComplete(true);
                        }
                    }

                    @Override
                    public void onNext(QuizBean quizBean) {
                        if (isValid()) {
                            showPage(index, quizBean);
                        }
                    }
                });
    }

    private void showPage(int index, QuizBean quizBean) {
        // A null bean, a retCode other than "0" or missing data are all treated like an empty
        // page.
        List<OtherGuessInfoEntity> page = quizBean != null && "0".equals(quizBean.retCode) && quizBean.data != null
                ? quizBean.data.guessList : null;
        // Example: page 3 comes back empty, so loadMoreComplete(false) runs, pageIndex stays 2 and
        // the rows shown are unchanged. If page 1 is empty, the list is cleared and load-more is
        // switched off.
        boolean hasMore = page != null && !page.isEmpty();
        if (index == 1) {
            // Only a successful page-1 response clears the list; a failed refresh goes through
            // onError and keeps the old rows.
            guessList.clear();
            pullLayout.refreshComplete();
            pullLayout.setLoadMoreEnable(hasMore);
        } else {
            pullLayout.loadMoreComplete(hasMore);
        }
        if (hasMore) {
            pageIndex = index;
            guessList.addAll(page);
        }
        // The adapter receives the same list instance every time; the server time is passed along,
        // and setGuessList(list, time) only forwards the list.
        guessAdapter.setGuessList(guessList, quizBean != null && quizBean.data != null ? quizBean.data.currentTime : null);
    }

    @Override
    public void onGoldEntityClick(final GoldEntity goldEntity) {
        // A signed-out user is sent to sign-in and no request is made.
        if (!PPUserAccessManager.isLogin()) {
            IntentRouter.startSignIn(getActivity());
            return;
        }
        // The pop is built only after the match's chip-in settings arrive; an error drops the
        // click without feedback.
        LiveListApi.getQuizPopObservable(goldEntity.matchid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChipinBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ChipinBean chipinBean) {
                        if (!isValid()) {
                            return;
                        }
                        // The constructor shows the pop and starts loading the balance, so no show
                        // call follows. The arguments follow the constructor's order: cid is the
                        // choice id and gid the title id. An empty line is passed as "".
                        LiveQuizGuessPop pop = new LiveQuizGuessPop(getActivity(), chipinBean, goldEntity.cid,
                                goldEntity.gid, goldEntity.matchid, goldEntity.programId, goldEntity.status,
                                goldEntity.title, goldEntity.refreshUrl, goldEntity.refreshTime,
                                TextUtils.isEmpty(goldEntity.lines) ? "" : goldEntity.lines, goldEntity.odds);
                        pop.setClippingEnabled(false);
                        if (chipinBean != null && chipinBean.getData() != null) {
                            // The rule link is set after the pop is already showing; setRuleUrl
                            // ignores an empty link and keeps the one the constructor read.
                            pop.setRuleUrl(chipinBean.getData().goldGuessRuleUrl);
                        }
                    }
                });
    }

    @Override
    public void onTopicTrigger(NoticeTrigger result) {
        if (result.getTriggerID() == NoticeTriggerID.CLICK_ITEM_CHANGE && guessAdapter != null) {
            // object1 is unboxed to the picked row's position inside its grid, and strParam1 is
            // that grid's key.
            guessAdapter.updateItemText((int) result.getObject1(), result.getStrParam1());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addTopicListener in initView, so a destroyed fragment no longer receives
        // notices.
        NoticeManager.getInstance().removeTopicListener(this);
    }
}
