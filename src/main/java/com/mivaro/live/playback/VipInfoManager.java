/*
 * Caches whether the logged-in user holds a VIP membership and answers callers from that cache.
 * checkVip returns a single-value Observable. For a first or different user it sends the VIP info
 * request and waits for it. For the same user it replies at once with the cached flag and may
 * start a background refresh. Both request paths run on an io thread, deliver on the main thread,
 * and set vipValid and lastFetchTime when a usable response arrives, but only the waiting fetch
 * records cachedUsername. requestVipInfo is a separate callback-based request that stores the VIP
 * list on the user object.
 */
package com.mivaro.live.playback;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.result.VipInfoResult;
import com.mivaro.baseui.log.Logger;
import com.mivaro.live.entity.VipInfoResultEntity;
import com.mivaro.personal.entity.param.VipInfoParam;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Utility class for managing VIP status of the current user.
 */
public class VipInfoManager {

    private static final String TAG = "VipInfoUtil";
    private static VipInfoManager instance;
    /**
     * A cached true older than two hours prompts a refresh in checkVip; a cached false refreshes
     * on every call regardless of age.
     */
    private static final long CACHE_DURATION_MS = TimeUnit.HOURS.toMillis(2);// 两小时
    /** 上次获取时间 */
    private long lastFetchTime = 0;
    /**
     * Written from the io thread in fetchVipObservable and read by checkVip on the caller's
     * thread, hence volatile.
     */
    volatile private boolean vipValid;
    /**
     * Owner of the cached flag. It stays null until the first usable fetch, which is what makes
     * checkVip fetch rather than answer from the cache.
     */
    private String cachedUsername;

    private VipInfoManager() {
        // private to indicate it is a singleton
    }

    /**
     * Lazily created; synchronized so that concurrent first calls share one instance.
     */
    public synchronized static VipInfoManager getInstance() {
        if (instance == null) {
            instance = new VipInfoManager();
        }
        return instance;
    }

    private Observable<Boolean> fetchVipObservable() {
        final long startTime = System.currentTimeMillis();
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("username", PPUserAccessManager.getUser().getName());
        extraParams.put("token", PPUserAccessManager.getAccess().getToken());
        // map sits before observeOn, so the cache fields are written on the io thread while the
        // Boolean is delivered on the main thread.
        return RequestManager
                .getObservable(CommonConstants.VIP_INFO_URL, extraParams, VipInfoResultEntity.class, true)
                .map(new Func1<IResult, Boolean>() {
                    @Override
                    public Boolean call(IResult iResult) {
                        Logger.log(TAG, "skip ad http request consume " +
                                (System.currentTimeMillis() - startTime));
                        VipInfoResultEntity vipInfoResultEntity = (VipInfoResultEntity) iResult;
                        // A missing body or contents yields false without touching the cache, so
                        // the user stays uncached and the next checkVip fetches again if no user
                        // was cached before.
                        if (vipInfoResultEntity == null || vipInfoResultEntity.contents == null) {
                            return false;
                        }
                        // Any non-empty contents list counts as VIP: one entry gives true, an
                        // empty list gives false. The user name is read when the response arrives,
                        // not when the request was sent.
                        vipValid = vipInfoResultEntity.contents.size() > 0;
                        cachedUsername = PPUserAccessManager.getUser().getName();
                        lastFetchTime = System.currentTimeMillis();
                        return vipValid;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * try getting vip info from cache first. If the current user hasn't been checked
     * for vip status before, a new http request will be sent to check user's status.
     * If it has been checked before, the cached status will be the route.
     *
     * @return Observable of the result of checking vip
     */
    public Observable<Boolean> checkVip() {
        // A logged-out user is reported as not VIP, with nothing requested or cached.
        if (!PPUserAccessManager.isLogin()) {
            return Observable.just(false);
        }
        if (cachedUsername == null) {
            return fetchVipObservable();
        }
        // Same user: the answer comes from the cache immediately. A stale true or any false starts
        // a background refresh, but its result only shows on a later call, because the current
        // vipValid is returned now.
        if (cachedUsername.equals(PPUserAccessManager.getUser().getName())) {
            if (vipValid) {
                if (System.currentTimeMillis() - lastFetchTime > CACHE_DURATION_MS) {
                    refreshVipInfo();
                }
            } else {
                refreshVipInfo();
            }
            return Observable.just(vipValid);
        } else {
            // Another user is logged in, so the cached flag is ignored and the caller waits for a
            // fresh fetch.
            return fetchVipObservable();
        }
    }

    /**
     * Background refresh with no result returned to anyone. A failed request leaves the cached
     * values as they were, and cachedUsername is not set here, since checkVip calls this only when
     * the name already matches.
     */
    private void refreshVipInfo() {
        final long startTime = System.currentTimeMillis();
        if (!PPUserAccessManager.isLogin()) {
            return;
        } else {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("username", PPUserAccessManager.getUser().getName());
            extraParams.put("token", PPUserAccessManager.getAccess().getToken());
            RequestManager.getObservable(CommonConstants.VIP_INFO_URL, extraParams, VipInfoResultEntity.class, true)
                    .map(new Func1<IResult, VipInfoResultEntity>() {
                        @Override
                        public VipInfoResultEntity call(IResult iResult) {
                            return (VipInfoResultEntity) iResult;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<VipInfoResultEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(VipInfoResultEntity vipInfoResultEntity) {
                            handleResult(vipInfoResultEntity);
                        }

                        // Runs on the main thread because it is called after observeOn. A null
                        // result or null contents leaves vipValid and lastFetchTime unchanged.
                        public void handleResult(VipInfoResultEntity result) {
                            Logger.log(TAG, "skip ad http request consume " +
                                    (System.currentTimeMillis() - startTime));
                            if (result == null || result.contents == null) {
                                return;
                            }
                            vipValid = result.contents.size() > 0;
                            lastFetchTime = System.currentTimeMillis();
                        }
                    });
        }
    }

    /**
     * 用于把Map拼接成GET请求的参数
     * @param requestParams Map中包含请求参数
     * @return '?'+参数名1+'='+参数值1+'&'+参数名2+'='+参数值2+...
     */
    public String buildQueryString(Map<String, String> requestParams) {
        // Appends each key=value followed by '&', then deletes the last character. For example
        // {a:1, b:2} gives "?a=1&b=2" in the map's iteration order. An empty map gives "", because
        // the '?' itself is the character deleted.
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        for (String param : requestParams.keySet()) {
            String value = requestParams.get(param);
            sb.append(param).append("=").append(value).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Independent of the cached flag: it sends VipInfoParam through a callback RequestManager and
     * copies the returned VIP contents onto the logged-in user.
     */
    public void requestVipInfo(final Context context) {
        VipInfoParam param = new VipInfoParam();
        RequestManager requestManager = new RequestManager(new ICallBackData() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void resolveResultData(IResult result) {
                if (result == null || !(result instanceof VipInfoResult)) {
                    return;
                }
                VipInfoResult vipInfoResult = (VipInfoResult) result;
                // A non-"0" errorcode is reported to business statistics, yet any contents present
                // are still stored on the user.
                if (!TextUtils.equals(vipInfoResult.errorcode, "0")) {
                    BusinessStatistic.report(BusinessStatistic.ProductLine.LOGIN,
                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005,
                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                            vipInfoResult.errorcode + "--" + vipInfoResult.message);
                }
                if (vipInfoResult.contents != null)
                    PPUserAccessManager.getUser().setVips(vipInfoResult.contents);
            }

            @Override
            public void onRequestError(VolleyError error) {

            }
        }, false);
        requestManager.sendRequest(param);
    }
}
