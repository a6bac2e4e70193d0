/*
 * Builds coupon payment requests for the logged-in user and returns them as RxJava Observables of
 * ConsumeCouponResult. Each request method puts its fields into a map and turns the map into a
 * JSON body. When a user is logged in, it adds a username-and-token query string to the URL. It
 * then posts to one of three LiveApiUrls endpoints through RequestManager.postObservable and casts
 * each emitted IResult to ConsumeCouponResult. joinQueryParams is a separate helper that joins a
 * map into a query string by the same rule as buildQueryString2.
 */
package com.zalnera.androidphone.sport.api;

import android.util.Log;

import com.android.volley.pojos.result.IResult;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.baseui.log.Logger;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.ConsumeCouponResult;
import com.mivaro.sports.modulepublic.request.RequestManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class CouponApi extends PriceStrategyApi {
    /**
     * Posts to TRY_PAY_URL with the platform and channel fields, the content fields and the coupon
     * number. consumeType is sent as its decimal string, so 3 becomes "3".
     */
    public static Observable<ConsumeCouponResult> consumeCoupon(String consumeContent,String consumeContentId,int consumeType,String couponNum){
        Map<String,String> params = new HashMap<>();
        // The one-argument URLEncoder.encode uses the platform default charset and turns '=' into
        // "%3D". The value is therefore already percent-encoded before it goes into the JSON body.
        String fromchannel = URLEncoder.encode("appid=pptv.aphone.sports");
        params.put("appplt", "aph");
        params.put("channelId","pptv.aphone.sports");
        params.put("consumeContent", consumeContent);
        params.put("consumeContentId", consumeContentId);
        params.put("consumeType", String.valueOf(consumeType));
        params.put("couponNum", couponNum);
        params.put("fromchannel", fromchannel);
        String authParamString = "";
        // Credentials go only into the URL query, never into the JSON body. When no user is logged
        // in, authParamString stays empty and the bare endpoint is used.
        if (PPUserAccessManager.isLogin()) {
            HashMap<String, String> authParams = new HashMap<>();
            authParams.put("username", PPUserAccessManager.getUser().getName());
            authParams.put("token", PPUserAccessManager.getAccess().getToken());
            authParamString = LiveListApi.generateGetParam(authParams);
        }
        // If building or logging the JSON throws, the catch only logs, and jsonObject may still be
        // null. The request is then posted with a null body instead of failing at this point.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            Log.e("PriceAndVipApi",jsonObject.toString());
            Logger.info("PriceAndVipApi","getConsumeCouponResultObservable " + jsonObject.toString());
        } catch (Exception e) {
            Logger.error("PriceAndVipApi","getConsumeCouponResultObservable " + e);
            e.printStackTrace();
        }
        // the auth params carry the token and stay out of the log
        Logger.info("PriceAndVipApi","getConsumeCouponResultObservable url = "+ LiveApiUrls.TRY_PAY_URL);
        // authParamString is joined straight onto the endpoint, with no separator added here. Each
        // emitted IResult is cast; if it is not a ConsumeCouponResult, the ClassCastException is
        // thrown inside map, and RxJava sends it to the subscriber's onError.
        return RequestManager.postObservable(LiveApiUrls.TRY_PAY_URL+authParamString,jsonObject != null ? jsonObject.toString() : null, ConsumeCouponResult.class,true).map(new Func1<IResult, ConsumeCouponResult>() {
            @Override
            public ConsumeCouponResult call(IResult iResult) {
                return toConsumeCouponResult(iResult);
            }

            // This helper only wraps the cast and belongs to the anonymous Func1, so nothing
            // outside this Observable chain can call it.
            public ConsumeCouponResult toConsumeCouponResult(IResult iResult) {
                return (ConsumeCouponResult) iResult;
            }
        });
    }

    /**
     * Sends only the three content fields, with consumeType passed in as a string, to
     * COUPON_USE_URL. Unlike the other requests, it adds no appplt, channelId, fromchannel or
     * couponNum.
     */
    public static Observable<ConsumeCouponResult> consumeCouponById(String consumeContentId, String consumeType, String consumeContent){
        Map<String,String> params = new HashMap<>();
        params.put("consumeContent", consumeContent);
        params.put("consumeContentId", consumeContentId);
        params.put("consumeType", consumeType);
        String authParamString = "";
        if (PPUserAccessManager.isLogin()) {
            HashMap<String, String> authParams = new HashMap<>();
            authParams.put("username", PPUserAccessManager.getUser().getName());
            authParams.put("token", PPUserAccessManager.getAccess().getToken());
            authParamString = LiveListApi.generateGetParam(authParams);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            Log.e("PriceAndVipApi",jsonObject.toString());
            Logger.info("PriceAndVipApi","getConsumeCouponResultObservable " + jsonObject.toString());
        } catch (Exception e) {
            Logger.error("PriceAndVipApi","getConsumeCouponResultObservable " + e);
            e.printStackTrace();
        }
        // the auth params carry the token and stay out of the log
        Logger.info("PriceAndVipApi","getConsumeCouponResultObservable url = "+ LiveApiUrls.COUPON_USE_URL);
        // The posting and the cast work the same way as in consumeCoupon; only the endpoint
        // differs.
        return RequestManager.postObservable(LiveApiUrls.COUPON_USE_URL+authParamString,jsonObject != null ? jsonObject.toString() : null, ConsumeCouponResult.class,true).map(new Func1<IResult, ConsumeCouponResult>() {
            @Override
            public ConsumeCouponResult call(IResult iResult) {
                return toConsumeCouponResult(iResult);
            }

            public ConsumeCouponResult toConsumeCouponResult(IResult iResult) {
                return (ConsumeCouponResult) iResult;
            }
        });
    }

    /**
     * Sends the same fields as consumeCoupon plus exchangeNum, and posts them to PAY_URL instead
     * of TRY_PAY_URL.
     */
    public static Observable<ConsumeCouponResult> exchangeCoupon(String consumeContent,String exchangeNum,String consumeContentId,int consumeType,String couponNum){
        Map<String,String> params = new HashMap<>();
        String fromchannel = URLEncoder.encode("appid=pptv.aphone.sports");
        params.put("appplt", "aph");
        params.put("channelId","pptv.aphone.sports");
        params.put("consumeContent", consumeContent);
        params.put("consumeContentId", consumeContentId);
        params.put("consumeType", String.valueOf(consumeType));
        params.put("couponNum", couponNum);
        params.put("fromchannel", fromchannel);
        // exchangeNum is the only field this request adds to the consumeCoupon set and is passed
        // through unchanged.
        params.put("exchangeNum",exchangeNum);
        String authParamString = "";
        if (PPUserAccessManager.isLogin()) {
            HashMap<String, String> authParams = new HashMap<>();
            authParams.put("username", PPUserAccessManager.getUser().getName());
            authParams.put("token", PPUserAccessManager.getAccess().getToken());
            authParamString = LiveListApi.generateGetParam(authParams);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            Log.e("PriceAndVipApi",jsonObject.toString());
            Logger.info("PriceAndVipApi","getConsumeCouponResultObservable " + jsonObject.toString());
        } catch (Exception e) {
            Logger.error("PriceAndVipApi","getConsumeCouponResultObservable " + e);
            e.printStackTrace();
        }
        // the auth params carry the token and stay out of the log
        Logger.info("PriceAndVipApi","getConsumeCouponResultObservable url = "+ LiveApiUrls.PAY_URL);
        return RequestManager.postObservable(LiveApiUrls.PAY_URL+authParamString,jsonObject != null ? jsonObject.toString() : null, ConsumeCouponResult.class,true).map(new Func1<IResult, ConsumeCouponResult>() {
            @Override
            public ConsumeCouponResult call(IResult iResult) {
                return toConsumeCouponResult(iResult);
            }

            public ConsumeCouponResult toConsumeCouponResult(IResult iResult) {
                return (ConsumeCouponResult) iResult;
            }
        });
    }

    /**
     * Builds the same body as consumeCoupon and posts it to the same TRY_PAY_URL. Given the same
     * arguments, the two methods send identical requests.
     */
    public static Observable<ConsumeCouponResult> consumeCouponV2(String consumeContent,String consumeContentId,int consumeType,String couponNum){
        Map<String,String> params = new HashMap<>();
        String fromchannel = URLEncoder.encode("appid=pptv.aphone.sports");
        params.put("appplt", "aph");
        params.put("channelId","pptv.aphone.sports");
        params.put("consumeContent", consumeContent);
        params.put("consumeContentId", consumeContentId);
        params.put("consumeType", String.valueOf(consumeType));
        params.put("couponNum", couponNum);
        params.put("fromchannel", fromchannel);
        String authParamString = "";
        if (PPUserAccessManager.isLogin()) {
            HashMap<String, String> authParams = new HashMap<>();
            authParams.put("username", PPUserAccessManager.getUser().getName());
            authParams.put("token", PPUserAccessManager.getAccess().getToken());
            authParamString = LiveListApi.generateGetParam(authParams);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            Log.e("PriceAndVipApi",jsonObject.toString());
            Logger.info("PriceAndVipApi","getConsumeCouponResultObservable " + jsonObject.toString());
        } catch (Exception e) {
            Logger.error("PriceAndVipApi","getConsumeCouponResultObservable " + e);
            e.printStackTrace();
        }
        // the auth params carry the token and stay out of the log
        Logger.info("PriceAndVipApi","getConsumeCouponResultObservable url = "+ LiveApiUrls.TRY_PAY_URL);
        return RequestManager.postObservable(LiveApiUrls.TRY_PAY_URL+authParamString,jsonObject != null ? jsonObject.toString() : null, ConsumeCouponResult.class,true).map(new Func1<IResult, ConsumeCouponResult>() {
            @Override
            public ConsumeCouponResult call(IResult iResult) {
                return toConsumeCouponResult(iResult);
            }

            public ConsumeCouponResult toConsumeCouponResult(IResult iResult) {
                return (ConsumeCouponResult) iResult;
            }
        });
    }

    /**
     * Joins pairs as "key=value&" after a leading '?', in the map's iteration order. For example,
     * {a=1, b=2} first builds "?a=1&b=2&" and then returns "?a=1&b=2".
     */
    public static String joinQueryParams(Map<String, String> queryParams) {
        StringBuilder paramStrBuilder = new StringBuilder("?");
        for (String key : queryParams.keySet()) {
            String value = queryParams.get(key);
            // Keys and values are appended without URL encoding, and a null value shows up as the
            // text "null".
            paramStrBuilder.append(key).append("=").append(value).append("&");
        }
        // Removes the last character. That is the trailing '&' after the last pair, or the '?'
        // itself when the map is empty, which gives "".
        paramStrBuilder.deleteCharAt(paramStrBuilder.length() - 1);
        return paramStrBuilder.toString();
    }
}
