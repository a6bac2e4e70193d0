/*
 * Wraps the live page's HTTP calls as RxJava 2 Observables: each public method builds a URL and a
 * parameter map, hands them to one of three private senders, and casts the generic IResult to its
 * own result type. sendGetRequest and sendRequest go through RequestManager with an ICallBackData
 * callback, while postJsonRequest posts a Gson-serialized JSON body through OkHttpUtils and parses
 * the reply with GsonUtil. Every Observable is cold, so a request goes out only when subscribed
 * and again on each new subscription, and results are delivered on the Android main thread.
 * syncServerTime instead uses an RxJava 1 call and writes into the shared ServerClock.
 */
package com.mivaro.live2.logic.chatroom;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.ppupload.upload.util.GsonUtil;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.GetServerStatusResult;
import com.mivaro.live2.entity.BatchGetGoodsEntity;
import com.mivaro.live2.entity.GroupBookOrderListEntity;
import com.mivaro.live2.entity.ListValidEntity;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.live2.entity.MemberFieldCardEntity;
import com.mivaro.live2.entity.result.GuessAfterInfoResult;
import com.mivaro.live2.entity.result.GuessGiveCardResult;
import com.mivaro.live2.entity.result.GuessInviteCardImgResult;
import com.mivaro.live2.entity.result.GuessInviteVerifyResult;
import com.mivaro.live2.entity.result.GuessStarAnswerResult;
import com.mivaro.live2.entity.result.GuessStarInfoResult;
import com.mivaro.live2.entity.result.GuessTimerInfoResult;
import com.mivaro.live2.entity.result.GuessUserInfoResult;
import com.mivaro.live2.entity.result.LiveDetailEntityResult;
import com.mivaro.live2.entity.result.PrizeStatResult;
import com.mivaro.live2.entity.result.VipPromotionResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.config.ServerUrls;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.pp.sports.utils.SafeNumberParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 直播页面数据获取.
 */

public class LiveDataRepository {

    /**
     * Returns a cold Observable that issues one GET per subscription and emits a single result and
     * then completes, or emits an error. The query string from RequestManager.buildQueryString is
     * appended to key, and when params is null the key is used unchanged. resultClass and
     * shouldParse go straight to RequestManager, which decides how the response becomes an
     * IResult.
     */
    private Observable<IResult> sendGetRequest(final String key, final Map<String, String> params, final Class<? extends IResult> resultClass, final boolean shouldParse) {
        final String url = key + (params != null ? RequestManager.buildQueryString(params) : "");
        // The observeOn below moves onNext, onComplete and onError to the main thread; it names
        // the RxJava 2 AndroidSchedulers in full because the imported AndroidSchedulers is the
        // RxJava 1 one used by syncServerTime.
        Observable<IResult> obs = Observable.create(new ObservableOnSubscribe<IResult>() {
            @Override
            public void subscribe(final ObservableEmitter<IResult> emitter) {
                new RequestManager(new ICallBackData() {
                    @Override
                    public void resolveResultData(IResult result) {
                        // Any throw while emitting is printed and swallowed, so it never
                        // propagates back into RequestManager's callback.
                        try {
                            emitter.onNext(result);
                            emitter.onComplete();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) {
                        try {
                            // Skipping onError once the subscriber has disposed matters in RxJava
                            // 2: an error with no one to receive it goes to the global
                            // RxJavaPlugins handler, which by default crashes the app.
                            if (!emitter.isDisposed()) {
                                emitter.onError(error);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }
                }).sendRequest(new JGetParams() {

                    @Override
                    public String getHost() {
                        // The full URL, query string included, is returned as the host.
                        return url;
                    }

                    @Override
                    public String getAction() {
                        // The action is empty because getHost already carries the whole path and
                        // query.
                        return "";
                    }

                    @Override
                    public Class<? extends IResult> getResultClass() {
                        return resultClass;
                    }

                }, shouldParse);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        return obs;
    }

    /**
     * Uses the same emitter wiring as sendGetRequest, but the caller supplies the complete IParams
     * (host, action and result class), and the single-argument RequestManager.sendRequest overload
     * is called, so no parse flag is passed.
     */
    private Observable<IResult> sendRequest(final IParams iParams) {
        return Observable.create(new ObservableOnSubscribe<IResult>() {
            @Override
            public void subscribe(final ObservableEmitter<IResult> emitter) {
                new RequestManager(new ICallBackData() {
                    @Override
                    public void resolveResultData(IResult result) {
                        try {
                            emitter.onNext(result);
                            emitter.onComplete();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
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

                    @Override
                    public Context getContext() {
                        return null;
                    }
                }).sendRequest(iParams);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * matchId and sectionId are sent only when non-empty, while type is always put, even when
     * null; for example matchId "", sectionId "12" and type "1" send only sectionId and type.
     */
    public Observable<LiveMatchOverviewEntityResult> fetchMatchOverview(String matchId, String sectionId, String type) {
        String url = CommonConstants.MATCH_OVERVIEW_URL;
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(matchId)) {
            param.put("matchId", matchId);
        }
        if (!TextUtils.isEmpty(sectionId)) {
            param.put("sectionId", sectionId);
        }
        param.put("type", type);
        // The cast relies on resultClass being LiveMatchOverviewEntityResult.class; every fetch
        // below follows the same pattern, so the class argument and the cast must be changed
        // together.
        return sendGetRequest(url, param, LiveMatchOverviewEntityResult.class, true).map(new Function<IResult, LiveMatchOverviewEntityResult>() {
            @Override
            public LiveMatchOverviewEntityResult apply(IResult iResult) {
                return (LiveMatchOverviewEntityResult) iResult;
            }
        });
    }

    public Observable<LiveDetailEntityResult> fetchLiveDetail(String sectionId) {
        // sectionId is substituted into the URL template with String.format, so params is null and
        // no query string is added.
        String url = String.format(CommonConstants.LIVE_DETAIL_URL, sectionId);
        return sendGetRequest(url, null, LiveDetailEntityResult.class, true).map(new Function<IResult, LiveDetailEntityResult>() {
            @Override
            public LiveDetailEntityResult apply(IResult iResult) {
                return (LiveDetailEntityResult) iResult;
            }
        });
    }

    public Observable<LiveDetailEntityResult> fetchLiveDetailAlt(String sectionId) {
        // Same as fetchLiveDetail, but sectionId is formatted into LIVE_DETAIL_ALT_URL.
        String url = String.format(CommonConstants.LIVE_DETAIL_ALT_URL, sectionId);
        return sendGetRequest(url, null, LiveDetailEntityResult.class, true).map(new Function<IResult, LiveDetailEntityResult>() {
            @Override
            public LiveDetailEntityResult apply(IResult iResult) {
                return (LiveDetailEntityResult) iResult;
            }
        });
    }

    public Observable<GuessStarInfoResult> fetchGuessStarInfo(String sectionId) {
        String url = CommonConstants.GUESS_STAR_INFO_URL;
        HashMap<String, String> param = new HashMap<>();
        // sectionId is put even when null or empty.
        param.put("sectionId", sectionId);
        return sendGetRequest(url, param, GuessStarInfoResult.class, true).map(new Function<IResult, GuessStarInfoResult>() {
            @Override
            public GuessStarInfoResult apply(IResult iResult) {
                return (GuessStarInfoResult) iResult;
            }
        });
    }

    /**
     * The caller supplies the whole endpoint in questUrl; only sectionId is appended as a query
     * parameter.
     */
    public Observable<GuessStarAnswerResult> fetchGuessStarAnswer(String questUrl, String sectionId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("sectionId", sectionId);
        return sendGetRequest(questUrl, param, GuessStarAnswerResult.class, true).map(new Function<IResult, GuessStarAnswerResult>() {
            @Override
            public GuessStarAnswerResult apply(IResult iResult) {
                return (GuessStarAnswerResult) iResult;
            }
        });
    }

    public Observable<BatchGetGoodsEntity> fetchBatchGoods(String rightsNo, String categoryNo) {
        String url = CommonConstants.BATCH_GOODS_URL;
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(rightsNo)) {
            param.put("rightsNo", rightsNo);
        }
        // categoryNo is always sent, and rightsNo only when non-empty.
        param.put("categoryNo", categoryNo);
        // These and the next three parameters are fixed client values sent with every call.
        param.put("userType", "0");
        param.put("appplt", "aph");
        param.put("appid", "YOUR_APP_ID");
        param.put("appver", "5.8");
        return sendGetRequest(url, param, BatchGetGoodsEntity.class, true).map(new Function<IResult, BatchGetGoodsEntity>() {
            @Override
            public BatchGetGoodsEntity apply(IResult iResult) {
                return (BatchGetGoodsEntity) iResult;
            }
        });
    }

    public Observable<GroupBookOrderListEntity> fetchGroupBookOrderList(String usersInfo) {
        String url = CommonConstants.GROUP_BOOK_ORDER_URL;
        Map<String, String> param = new HashMap<>();
        // usersInfo is passed through as one string; when it is empty the parameter map stays
        // empty.
        if (!TextUtils.isEmpty(usersInfo)) {
            param.put("usersInfo", usersInfo);
        }
        return sendGetRequest(url, param, GroupBookOrderListEntity.class, true).map(new Function<IResult, GroupBookOrderListEntity>() {
            @Override
            public GroupBookOrderListEntity apply(IResult iResult) {
                return (GroupBookOrderListEntity) iResult;
            }
        });
    }

    public Observable<MemberFieldCardEntity> fetchMemberFieldCard(String consumeContentId) {
        Map<String, String> param = new HashMap<>();
        // User name and token are read from PPUserAccessManager when this method is called, not
        // when the Observable is subscribed, so a login change in between is not picked up.
        param.put("username", PPUserAccessManager.getUser().getName());
        param.put("token", PPUserAccessManager.getAccess().getToken());
        if (!TextUtils.isEmpty(consumeContentId)) {
            param.put("consumeContentId", consumeContentId);
        }
        return sendGetRequest(LiveApiUrls.RIGHTS_QUERY_URL, param, MemberFieldCardEntity.class, true).map(new Function<IResult, MemberFieldCardEntity>() {
            @Override
            public MemberFieldCardEntity apply(IResult iResult) {
                return (MemberFieldCardEntity) iResult;
            }
        });
    }

    public Observable<ListValidEntity> fetchValidList(String userid, String token, String sections) {
        // The URL is the ServerUrls.ajRoute base plus a fixed path.
        String url = ServerUrls.ajRoute + "/buyed/listValid";
        Map<String, String> param = new HashMap<>();
        // userid is sent under the key username, and each of the three values is left out when
        // empty.
        if (!TextUtils.isEmpty(userid)) {
            param.put("username", userid);
        }
        if (!TextUtils.isEmpty(token)) {
            param.put("token", token);
        }
        if (!TextUtils.isEmpty(sections)) {
            param.put("sections", sections);
        }
        return sendGetRequest(url, param, ListValidEntity.class, true).map(new Function<IResult, ListValidEntity>() {
            @Override
            public ListValidEntity apply(IResult iResult) {
                return (ListValidEntity) iResult;
            }
        });
    }

    /**
     * Returns a cold Observable that POSTs body as a JSON object and parses the reply into
     * resultClass with GsonUtil. param is not sent as HTTP headers: it is appended to the URL as a
     * query string, as in sendGetRequest, so callers that name their map header still send query
     * parameters.
     */
    private Observable<IResult> postJsonRequest(final String key, final Map<String, String> param, final Map<String, String> body, final Class<? extends IResult> resultClass, final boolean shouldParse) {
        final String url = key + (param != null ? RequestManager.buildQueryString(param) : "");
        Observable<IResult> obs = Observable.create(new ObservableOnSubscribe<IResult>() {
            @Override
            public void subscribe(final ObservableEmitter<IResult> emitter) {
                // The body map is serialized at subscription time, so {sectionId=12} becomes the
                // JSON text {"sectionId":"12"}.
                String json = new Gson().toJson(body);
                OkHttpUtils.postString().url(url)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(json).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                try {
                                    // Uses the same disposed check as sendGetRequest, for the same
                                    // reason.
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(e);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Every successful HTTP response goes through parseResponse, which
                                // parses and emits in one guarded step.
                                parseResponse(response, id);
                            }

                            public void parseResponse(String response, int id) {
                                try {
                                    // A throw from parsing or from a downstream consumer is caught
                                    // here, printed and passed to the emitter, so it never escapes
                                    // into the OkHttp callback.
                                    IResult result = GsonUtil.fromJson(response, resultClass);
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(e);
                                    }
                                }
                            }
                        });
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        return obs;
    }

    public Observable<GuessUserInfoResult> fetchGuessUserInfo(String sectionId, String userName, String token) {
        String url = CommonConstants.GUESS_USER_INFO_URL;
        HashMap<String, String> param = new HashMap<>();
        // All three values are put unconditionally, even when null.
        param.put("sectionId", sectionId);
        param.put("username", userName);
        param.put("token", token);
        return sendGetRequest(url, param, GuessUserInfoResult.class, true).map(new Function<IResult, GuessUserInfoResult>() {
            @Override
            public GuessUserInfoResult apply(IResult iResult) {
                return (GuessUserInfoResult) iResult;
            }
        });
    }

    /**
     * activeId is sent under the key sectionId, and the endpoint comes from the caller.
     */
    public Observable<GuessTimerInfoResult> fetchGuessTimerInfo(String activeId, String url) {
        HashMap<String, String> param = new HashMap<>();
        param.put("sectionId", activeId);
        return sendGetRequest(url, param, GuessTimerInfoResult.class, true).map(new Function<IResult, GuessTimerInfoResult>() {
            @Override
            public GuessTimerInfoResult apply(IResult iResult) {
                return (GuessTimerInfoResult) iResult;
            }
        });
    }

    public Observable<GuessInviteVerifyResult> verifyGuessInvite(String inviterCode, String userName, String token) {
        String url = CommonConstants.GUESS_INVITE_VERIFY_URL;
        // This map becomes postJsonRequest's param, so username and token travel in the query
        // string; the JSON body holds only inviteeCode, filled from inviterCode.
        Map<String, String> header = new HashMap<>();
        header.put("username", userName);
        header.put("token", token);
        Map<String, String> body = new HashMap<>();
        body.put("inviteeCode", inviterCode);
        return postJsonRequest(url, header, body, GuessInviteVerifyResult.class, true).map(new Function<IResult, GuessInviteVerifyResult>() {
            @Override
            public GuessInviteVerifyResult apply(IResult iResult) {
                return (GuessInviteVerifyResult) iResult;
            }
        });
    }

    /**
     * Splits the data the same way as verifyGuessInvite: the credentials go in the query string
     * and sectionId in the JSON body.
     */
    public Observable<GuessGiveCardResult> giveGuessCard(String sectionId, String userName, String token) {
        String url = CommonConstants.GUESS_GIVE_CARD_URL;
        Map<String, String> header = new HashMap<>();
        header.put("username", userName);
        header.put("token", token);
        Map<String, String> body = new HashMap<>();
        body.put("sectionId", sectionId);
        return postJsonRequest(url, header, body, GuessGiveCardResult.class, true).map(new Function<IResult, GuessGiveCardResult>() {
            @Override
            public GuessGiveCardResult apply(IResult iResult) {
                return (GuessGiveCardResult) iResult;
            }
        });
    }

    /**
     * Plain GET whose username and token come from the caller, not from PPUserAccessManager.
     */
    public Observable<GuessInviteCardImgResult> fetchGuessInviteCardImg(String userName, String token) {
        String url = CommonConstants.GUESS_INVITE_CARD_IMG_URL;
        HashMap<String, String> param = new HashMap<>();
        param.put("username", userName);
        param.put("token", token);
        return sendGetRequest(url, param, GuessInviteCardImgResult.class, true).map(new Function<IResult, GuessInviteCardImgResult>() {
            @Override
            public GuessInviteCardImgResult apply(IResult iResult) {
                return (GuessInviteCardImgResult) iResult;
            }
        });
    }

    /**
     * The credentials come from PPUserAccessManager at call time and go into the query string; the
     * map named param becomes the JSON body carrying sectionId and subjectId.
     */
    public Observable<BaseResult> submitGuessVote(String sectionId, String subjectId) {
        String url = CommonConstants.GUESS_VOTE_URL;
        HashMap<String, String> param = new HashMap<>();
        param.put("sectionId", sectionId);
        param.put("subjectId", subjectId);
        Map<String, String> header = new HashMap<>();
        header.put("username", PPUserAccessManager.getUser().getName());
        header.put("token", PPUserAccessManager.getAccess().getToken());
        return postJsonRequest(url, header, param, BaseResult.class, true).map(new Function<IResult, BaseResult>() {
            @Override
            public BaseResult apply(IResult iResult) {
                return (BaseResult) iResult;
            }
        });
    }

    public Observable<BaseResult> submitGuessAnswer(String sectionId, String subjectId, String optionCode) {
        String url = CommonConstants.GUESS_SUBMIT_URL;
        HashMap<String, String> param = new HashMap<>();
        param.put("sectionId", sectionId);
        param.put("subjectId", subjectId);
        // optionCode is sent under the JSON key optionValue.
        param.put("optionValue", optionCode);
        Map<String, String> header = new HashMap<>();
        header.put("username", PPUserAccessManager.getUser().getName());
        header.put("token", PPUserAccessManager.getAccess().getToken());
        // The reply is parsed with GuessStarInfoResult as the result class and then passed on
        // typed as BaseResult.
        return postJsonRequest(url, header, param, GuessStarInfoResult.class, true).map(new Function<IResult, BaseResult>() {
            @Override
            public BaseResult apply(IResult iResult) {
                return (BaseResult) iResult;
            }
        });
    }

    public Observable<PrizeStatResult> fetchPrizeStat(String questUrl, String sectionId) {
        // A null or empty questUrl falls back to PRIZE_STAT_URL.
        if (TextUtils.isEmpty(questUrl)) {
            questUrl = CommonConstants.PRIZE_STAT_URL;
        }
        Map<String, String> param = new HashMap<>();
        param.put("username", PPUserAccessManager.getUser().getName());
        param.put("token", PPUserAccessManager.getAccess().getToken());
        if (!TextUtils.isEmpty(sectionId)) {
            param.put("sectionId", sectionId);
        }
        return sendGetRequest(questUrl, param, PrizeStatResult.class, true).map(new Function<IResult, PrizeStatResult>() {
            @Override
            public PrizeStatResult apply(IResult iResult) {
                return (PrizeStatResult) iResult;
            }
        });
    }

    public Observable<GuessAfterInfoResult> fetchGuessAfterInfo(String sectionId) {
        String url = CommonConstants.GUESS_AFTER_INFO_URL;
        // Despite its name, this map is sent as a GET query string, not a request body; with an
        // empty sectionId it stays empty.
        Map<String, String> body = new HashMap<>();
        if (!TextUtils.isEmpty(sectionId)) {
            body.put("sectionId", sectionId);
        }
        return sendGetRequest(url, body, GuessAfterInfoResult.class, true).map(new Function<IResult, GuessAfterInfoResult>() {
            @Override
            public GuessAfterInfoResult apply(IResult iResult) {
                return (GuessAfterInfoResult) iResult;
            }
        });
    }

    /**
     * Fire-and-forget: the RxJava 1 subscription is neither returned nor stored, errors and
     * completion are ignored, and only onNext can change ServerClock.
     */
    public void syncServerTime() {
        LiveListApi.getSystemTime().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetServerStatusResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetServerStatusResult result) {
                        applyServerTime(result);
                    }

                    private void applyServerTime(GetServerStatusResult result) {
                        // Only retCode "0" counts as success; any other code, or a null result,
                        // leaves the clock as it is.
                        if (result == null || !"0".equals(result.retCode)) {
                            return;
                        }
                        if (result.data != null) {
                            long serverTime = SafeNumberParser.parseLong(result.data.timestamp);
                            // A parsed value of 0 is treated as no timestamp, so the clock is
                            // never set to 0.
                            if (serverTime != 0) {
                                ServerClock.getInstance().setServerTime(serverTime);
                            }
                        }
                    }
                });
    }

    /**
     * The caller builds the full IParams, so the endpoint and result class are chosen outside this
     * class.
     */
    public Observable<VipPromotionResult> fetchVipPromotion(IParams iParams) {
        Observable<VipPromotionResult> result = sendRequest(iParams).map(new Function<IResult, VipPromotionResult>() {
            @Override
            public VipPromotionResult apply(IResult iResult) throws Exception {
                // A result of any other type maps to null, which RxJava 2's map reports to the
                // subscriber as a NullPointerException error rather than as an item.
                if (iResult instanceof VipPromotionResult) {
                    return (VipPromotionResult) iResult;
                }
                return null;
            }
        });
        return result;
    }
}
