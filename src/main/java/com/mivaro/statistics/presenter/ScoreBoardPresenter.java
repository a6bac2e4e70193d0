/*
 * Drives a scoreboard list of other matches around the current one. requestData fetches a page of
 * matches into mDataList, and transferData turns that list into view rows. Two timers keep the
 * list fresh: a periodic Timer re-fetches live scores for every listed match and patches mDataList
 * in place, and a CountDownTimer asks for the next page once a server-given delay ends. Network
 * calls are wrapped as Observables that run on the io scheduler and deliver on the main thread, so
 * mDataList is read and written on the main thread.
 */
package com.mivaro.statistics.presenter;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.bumptech.glide.Glide;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.entity.LiveMatchScoreInfoEntity;
import com.mivaro.live.entity.LiveMatchScoreInfoResultEntity;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.statistics.modle.OtherScoreEntity;
import com.mivaro.statistics.modle.OtherScoreEntityResult;
import com.mivaro.statistics.modle.ScoreBoardItemBaseModel;
import com.mivaro.statistics.modle.ScoreBoardItemMatchModel;
import com.mivaro.statistics.view.IScoreBoardView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScoreBoardPresenter {
    private IScoreBoardView mView;
    private Context mContext;
    /**
     * Every match received since the last head request, in arrival order. Score polling updates
     * these entries in place, and transferData rebuilds the rows from them.
     */
    private List<OtherScoreEntity> mDataList;
    /**
     * Id of the match on this screen, read in prepareData. It stays null when the context is not a
     * FragmentActivity or the view model lacks section info.
     */
    String matchId;
    /**
     * Server timestamp from the last list response, stamped onto each entity in transferData.
     */
    private long mTimestamp;
    private Timer mScoreTimer;
    private TimerTask mScoreTimerTask;
    /**
     * Score polling interval in milliseconds, taken from the response's requestSecond. The timer
     * starts only when this is above 0.
     */
    private long mRefreshScoreTime;

    private CountDownTimer mMatchTimer;
    /**
     * Countdown length in milliseconds before the next page is requested, taken from
     * changeData.nextSecond.
     */
    private long mMatchTime;
    /**
     * Paging cursor sent as lastMatchId on non-head requests, set from changeData.lastMatchId.
     */
    private String mLastMatchId;
    /**
     * Entry of mDataList that stands for this screen's match, set by transferData. It stays null
     * until a response includes that match.
     */
    private OtherScoreEntity currentScoreEntity;

    public OtherScoreEntity getCurrentScoreEntity() {
        return currentScoreEntity;
    }

    public String getMatchId() {
        return matchId;
    }

    public ScoreBoardPresenter(Context context, IScoreBoardView view) {
        mView = view;
        mContext = context;
        mDataList = new ArrayList<>();
        prepareData();
    }

    /**
     * Looks up the activity-scoped LiveDetailViewModel to take the match id, and starts a Glide
     * load for each team logo. Every step is null-guarded, so a missing piece just leaves matchId
     * unset.
     */
    private void prepareData() {
        if (FragmentActivity.class.isInstance(mContext)){
            LiveDetailViewModel viewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
            if (viewModel != null && viewModel.getLiveDetailEntity() != null && viewModel.getLiveDetailEntity().sectionInfo != null){
                matchId = viewModel.getLiveDetailEntity().sectionInfo.sdspMatchId;
                if (viewModel.getLiveDetailEntity().sectionInfo.teamInfo != null){
                    if (viewModel.getLiveDetailEntity().sectionInfo.teamInfo.home != null){
                        Glide.with(mContext).load(viewModel.getLiveDetailEntity().sectionInfo.teamInfo.home.teamLogo);
                    }
                    if (viewModel.getLiveDetailEntity().sectionInfo.teamInfo.guest != null){
                        Glide.with(mContext).load(viewModel.getLiveDetailEntity().sectionInfo.teamInfo.guest.teamLogo);
                    }
                }
            }
        }
    }


    /**
     * When isHead is true, the list restarts from the first page: mDataList is cleared and no
     * cursor is sent. When it is false, the page after mLastMatchId is appended to what is already
     * held.
     */
    public void requestData(final boolean isHead) {
        Observable<OtherScoreEntityResult> task;
        if (isHead){
            mDataList.clear();
            task = requestScoreListData(matchId,null);
        }else {
            task = requestScoreListData(matchId,mLastMatchId);
        }

        task.subscribe(new Observer<OtherScoreEntityResult>() {
            @Override
            public void onSubscribe(Disposable e) {

            }

            @Override
            public void onNext(OtherScoreEntityResult result) {
                // State changes only when retCode is "0" and the list is non-empty. Any other
                // response leaves the list, the view and the timers untouched.
                if (result != null && "0".equals(result.retCode)) {
                    mTimestamp = SafeNumberParser.parseLong(result.data.timestamp);
                    if (result.data.list.size() > 0){
                        // Every map group is appended in the map's iteration order, so mDataList
                        // becomes one flat list of all groups.
                        for (Map.Entry<String,List<OtherScoreEntity>> entry : result.data.list.entrySet()){
                            List<OtherScoreEntity> list = result.data.list.get(entry.getKey());
                            mDataList.addAll(list);
                        }
                        transferData(mDataList);
                        // Both fields are needed to schedule paging. For example, nextSecond "30"
                        // gives a 30000 ms countdown, after which requestData(false) asks for the
                        // page after lastMatchId. The old timer is stopped first because
                        // startCountDownMatchTimer does nothing while one exists.
                        if (result.data.changeData != null && !TextUtils.isEmpty(result.data.changeData.lastMatchId) && !TextUtils.isEmpty(result.data.changeData.nextSecond)){
                            mMatchTime = Long.valueOf(result.data.changeData.nextSecond)*1000;
                            mLastMatchId = result.data.changeData.lastMatchId;
                            stopCountDownMatchTimer();
                            startCountDownMatchTimer();
                        }
                        // requestSecond "10" sets polling to every 10000 ms. The stop-then-start
                        // pair is needed because startRefreshScroeTimer returns early while a
                        // timer is held, which would keep the old interval.
                        if (!TextUtils.isEmpty(result.data.requestSecond)){
                            mRefreshScoreTime = Long.valueOf(result.data.requestSecond)*1000;
                            stopRefreshScroeTimer();
                            startRefreshScroeTimer();
                        }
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
     * 转换数据
     *
     * @param list
     */
    private void transferData(List<OtherScoreEntity> list) {
        // The row list always begins with a plain base item; the rows after it depend on how many
        // matches came back.
        ArrayList<ScoreBoardItemBaseModel> dataList = new ArrayList<>();
        dataList.add(new ScoreBoardItemBaseModel());
        // 只有一场比赛
        if (list.size() == 1) {
            OtherScoreEntity currentScoreEntity = list.get(0);
            currentScoreEntity.setTimestamp(mTimestamp);
            // A lone entry that is this screen's match is stored in the field (the local of the
            // same name shadows it, hence this.) and shown as a type 4 row. Any other lone entry
            // becomes a match row. Neither case adds a closing type 3 row.
            if (currentScoreEntity.getMatchInfo() != null && currentScoreEntity.getMatchInfo().getMatchId().equals(matchId)) { // 当前比赛
                this.currentScoreEntity = currentScoreEntity;
                dataList.add(new ScoreBoardItemBaseModel(4));
            } else {
                dataList.add(new ScoreBoardItemMatchModel(currentScoreEntity));
            }
        } else {
            // With several entries, each one that is not this screen's match becomes a match row.
            // The current match, or an entry without match info, is stored in currentScoreEntity
            // instead, so the last such entry wins. A type 3 row closes the list.
            for (OtherScoreEntity scoreEntity : list) {
                scoreEntity.setTimestamp(mTimestamp);
                if (scoreEntity.getMatchInfo() != null && !scoreEntity.getMatchInfo().getMatchId().equals(matchId)){
                    ScoreBoardItemMatchModel model = new ScoreBoardItemMatchModel(scoreEntity);
                    dataList.add(model);
                }else {
                    currentScoreEntity = scoreEntity;
                }
            }
            dataList.add(new ScoreBoardItemBaseModel(3));
        }
        // The view receives a newly built list on every call.
        mView.onRefreshData(dataList);
    }

    /**
     * 获取其他赛事数据
     */
    public Observable<OtherScoreEntityResult> requestScoreListData(final String matchId,String lastMatchId) {
        // For example, matchId "m1" with lastMatchId "m0" gives
        // LIVE_FRAGMENT_URL?matchId=m1&lastMatchId=m0. An empty or null cursor drops the second
        // parameter.
        String url = LiveApiUrls.LIVE_FRAGMENT_URL;
        if (!TextUtils.isEmpty(lastMatchId)){
            url = LiveApiUrls.LIVE_FRAGMENT_URL + "?matchId=" + matchId +"&lastMatchId=" + lastMatchId;
        }else {
            url = LiveApiUrls.LIVE_FRAGMENT_URL + "?matchId=" + matchId;
        }
        // The cast holds because executeRequest is told to parse into OtherScoreEntityResult.
        return executeRequest(url,
                OtherScoreEntityResult.class).map(new Function<IResult, OtherScoreEntityResult>() {
            @Override
            public OtherScoreEntityResult apply(IResult result) throws Exception {
                return (OtherScoreEntityResult) result;
            }
        });
    }

    /**
     * Adapts the callback-based RequestManager to an Observable. A successful callback emits the
     * single parsed result and then completes, and a Volley error is passed on only while the
     * subscriber is still attached. Work is subscribed on the io scheduler and observed on the
     * main thread, so subscribers' onNext runs on the main thread.
     */
    private Observable<IResult> executeRequest(final String host, final Class<? extends IResult> resultClazz) {
        return Observable.create(new ObservableOnSubscribe<IResult>() {

            @Override
            public void subscribe(final ObservableEmitter<IResult> emitter) throws Exception {
                RequestManager requestManager = new RequestManager(new ICallBackData() {
                    @Override
                    public void resolveResultData(IResult iResult) {
                        try {
                            emitter.onNext(iResult);
                            emitter.onComplete();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void onRequestError(VolleyError error) {
                        try {
                            if (!emitter.isDisposed()) {
                                emitter.onError(error);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The whole URL, query included, is passed as the host with an empty action, and
                // the result is parsed into resultClazz.
                requestManager.sendRequest(new JGetParams() {
                    @Override
                    public String getAction() {
                        return "";
                    }

                    @Override
                    public String getHost() {
                        return host;
                    }

                    @Override
                    public Class<? extends IResult> getResultClass() {
                        return resultClazz;
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * matchIds is the comma-separated list from buildMatchIds, sent as a single matchId parameter,
     * for example ?matchId=a,b,c.
     */
    private Observable<LiveMatchScoreInfoResultEntity> requestScoreInfo(final String matchIds) {
        return executeRequest(CommonConstants.MATCH_SCORE_URL + "?matchId=" + matchIds, LiveMatchScoreInfoResultEntity.class).map(new Function<IResult, LiveMatchScoreInfoResultEntity>() {
            @Override
            public LiveMatchScoreInfoResultEntity apply(IResult result) throws Exception {
                return (LiveMatchScoreInfoResultEntity) result;
            }
        });
    }

    /**
     * Runs on the main thread, posted there by the Timer.
     */
    private void doRefreshScroe() {
        // Polling does nothing when no listed entry has a match id.
        String matchIds = buildMatchIds();
        if (!TextUtils.isEmpty(matchIds)){
            requestScoreInfo(matchIds).subscribe(new Observer<LiveMatchScoreInfoResultEntity>() {
                @Override
                public void onSubscribe(Disposable e) {

                }

                @Override
                public void onNext(LiveMatchScoreInfoResultEntity entity) {
                    if (entity != null && entity.data != null && entity.data.list != null){
                        // For each live score, the first mDataList entry with the same match id
                        // gets its team scores, status, period text and play time overwritten. The
                        // break stops at that first match, so later duplicates keep their old
                        // values. Entries with no live score are left alone.
                        for (LiveMatchScoreInfoEntity liveEntity : entity.data.list){
                            for (OtherScoreEntity scoreEntity : mDataList){
                                if (liveEntity != null && scoreEntity.getMatchInfo() != null && liveEntity.matchId.equals(scoreEntity.getMatchInfo().getMatchId())){ // 找到匹配的数据
                                    if (scoreEntity.getMatchInfo().getHomeTeam() != null){
                                        scoreEntity.getMatchInfo().getHomeTeam().setScore(liveEntity.homeTeamScore);
                                    }
                                    if (scoreEntity.getMatchInfo().getGuestTeam() != null){
                                        scoreEntity.getMatchInfo().getGuestTeam().setScore(liveEntity.guestTeamScore);
                                    }
                                    scoreEntity.getMatchInfo().setStatus(liveEntity.status);
                                    scoreEntity.getMatchInfo().setPeriodStr(liveEntity.periodStr);
                                    scoreEntity.getMatchInfo().setPlayTimeStr(liveEntity.playTimeStr);
                                    break;
                                }
                            }
                        }

                        // Rows are rebuilt even when no entry matched.
                        transferData(mDataList);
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

    }

    /**
     * Joins the match ids of mDataList with commas, skipping entries without match info or with an
     * empty id. For example, ids a, b and c give "a,b,c".
     */
    private String buildMatchIds(){
        StringBuilder builder = new StringBuilder();

        for (int i = 0 ;i < mDataList.size();i++){
            if (mDataList.get(i).getMatchInfo() != null){
                String matchId = mDataList.get(i).getMatchInfo().getMatchId();
                if (!TextUtils.isEmpty(matchId)){
                    // A comma follows every id except the one at the last index.
                    if (i < mDataList.size() - 1){
                        builder.append(matchId).append(",");
                    }else {
                        builder.append(matchId);
                    }
                }
            }
        }
        return builder.toString();
    }

    private void startRefreshScroeTimer() {
        // Only one timer runs at a time: a call while one is held is ignored. A zero interval
        // means the response gave none, so no timer starts.
        if (mScoreTimer == null && mScoreTimerTask == null && mRefreshScoreTime > 0){
            mScoreTimer = new Timer();
            mScoreTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The ids are read on the main thread, where the list is cleared and filled.
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            doRefreshScroe();
                        }
                    });
                }
            };
            // The first refresh comes one interval after scheduling, then one follows every
            // interval. The Timer's own thread only posts the work.
            mScoreTimer.schedule(mScoreTimerTask, mRefreshScoreTime,mRefreshScoreTime);
        }
    }

    /**
     * Cancels the timer and its task, then clears both fields so startRefreshScroeTimer can create
     * a fresh pair. It does nothing when neither exists.
     */
    public void stopRefreshScroeTimer() {
        if (mScoreTimer != null){
            mScoreTimer.cancel();
            mScoreTimer = null;
        }
        if (mScoreTimerTask != null){
            mScoreTimerTask.cancel();
            mScoreTimerTask = null;
        }
    }

    private void startCountDownMatchTimer() {
        // No countdown starts while one is held or when the delay is 0.
        if (mMatchTimer == null && mMatchTime > 0){
            // The per-second ticks are ignored. Only onFinish matters: it asks for the next page
            // using the cursor saved in mLastMatchId, and that response may start a new countdown.
            mMatchTimer = new CountDownTimer(mMatchTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    requestData(false);
                }
            };
            mMatchTimer.start();
        }
    }

    /**
     * Cancels and clears the countdown so a later start can create one. It does nothing when none
     * is running.
     */
    public void stopCountDownMatchTimer() {
        if (mMatchTimer != null){
            mMatchTimer.cancel();
            mMatchTimer = null;
        }
    }


}
