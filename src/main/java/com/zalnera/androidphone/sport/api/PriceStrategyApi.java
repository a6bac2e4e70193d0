/*
 * Fetches VOD and live price strategies over HTTP and reports the result on the RxBus event bus
 * instead of returning it. Each request method puts an id, the logged-in user's name and token,
 * and format=json into a query string with buildQueryString2. It logs a copy of the URL without
 * the token and gives the real URL to the HttpClient2 singleton. The response listener checks
 * errorcode, parses the nested price info with JsonParser, and posts either the parsed object
 * without a tag or a RequestError. Callers must subscribe on the bus for the info type and for the
 * error events.
 */
package com.zalnera.androidphone.sport.api;

import com.hwangjr.rxbus.RxBus;
import com.zalnera.androidphone.sport.api.model.dip.DipLivePriceInfo;
import com.zalnera.androidphone.sport.api.model.dip.DipVODPriceInfo;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.api.ApiRequestUtils;
import com.zalnera.module.login.utils.HttpClient2;
import com.zalnera.module.login.utils.JsonParser;
import com.mivaro.baseui.log.Logger;
import com.mivaro.sports.modulepublic.config.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PriceStrategyApi extends ApiRequestUtils {
    /**
     * The RxBus tag for most error events posted below. A subscriber has to register with this tag
     * to receive them.
     */
    public static final String ERROR_PRICE_STRATEGY_TAG = "ERROR_PRICE_STRATEGY";

    /**
     * On success, posts the parsed DipVODPriceInfo on the bus without a tag. The method itself
     * returns at once, before any response arrives.
     */
    public static void getVodPriceStrategy(String channelId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelid", channelId);
        if (PPUserAccessManager.isLogin()) {
            params.put("username", PPUserAccessManager.getUser().getName());
            params.put("token", PPUserAccessManager.getAccess().getToken());
        }
        params.put("format", "json");

        // When no user is logged in, only channelid and format go into the query.
        String url = ServerUrls.vodPriceInfoUrl + buildQueryString2(params);
        // the token stays out of the logged url
        HashMap<String, String> logParams = new HashMap<>(params);
        // The token is removed only from this copy, so params still holds it for the real url
        // built above.
        logParams.remove("token");
        String logUrl = ServerUrls.vodPriceInfoUrl + buildQueryString2(logParams);
        Logger.debug("TimeConsumer", "getVodPriceStrategy start at " + System.currentTimeMillis());
        Logger.debug("PriceAndVipApi", "getVodPriceStrategy url " + logUrl);
        Logger.debug("PriceAndVipApi_Player", "   getLivePriceStrategy() url : " + logUrl);
        HttpClient2.getInstance().request(url, new HttpClient2.ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.debug("TimeConsumer", "getVodPriceStrategy success at " + System.currentTimeMillis());
                Logger.debug("PriceAndVipApi", "getVodPriceStrategy response " + response);
                if (response == null) {
                    HttpClient2.RequestError error = new HttpClient2.RequestError();
                    error.message = getNetworkErrorMessage();
                    // A null response is posted here without ERROR_PRICE_STRATEGY_TAG, unlike the
                    // other failure branches of this listener. It therefore reaches subscribers
                    // registered without that tag.
                    RxBus.get().post(error);
                } else {
                    // optString returns "" when errorcode is missing, so only an explicit 0, as a
                    // number or the string "0", counts as success. For example, {"errorcode":1}
                    // and a response with no errorcode both take the error branch.
                    String errorCode = response.optString("errorcode");
                    String message = response.optString("message");
                    if (!"0".equalsIgnoreCase(errorCode)) {
                        HttpClient2.RequestError error = new HttpClient2.RequestError();
                        // optInt gives 0 when errorcode is not numeric, so such an error carries
                        // code 0 together with the server's message.
                        error.errorCode = response.optInt("errorcode");
                        error.message = message;
                        RxBus.get().post(ERROR_PRICE_STRATEGY_TAG,error);
                    } else {
                        // optString on a nested JSON object returns that object's JSON text, which
                        // JsonParser then maps onto DipVODPriceInfo. A missing vodPriceInfo field
                        // yields "".
                        String vodPriceInfoString = response.optString("vodPriceInfo");
                        DipVODPriceInfo vodPriceInfo = (DipVODPriceInfo) new JsonParser().fromJson(vodPriceInfoString, DipVODPriceInfo.class);
                        // A null parse result is reported with the same generic message used for a
                        // null response, but under the tag.
                        if (vodPriceInfo != null) {
                            RxBus.get().post(vodPriceInfo);
                        } else {
                            HttpClient2.RequestError error = new HttpClient2.RequestError();
                            error.message = getNetworkErrorMessage();
                            RxBus.get().post(ERROR_PRICE_STRATEGY_TAG,error);
                        }
                    }
                }
            }

            public void onError(HttpClient2.RequestError error) {
                Logger.debug("PriceAndVipApi", "getVodPriceStrategy request error " + error.message + " error code " + error.errorCode);
                Logger.debug("TimeConsumer", "getVodPriceStrategy fail at " + System.currentTimeMillis());
                // Transport errors from HttpClient2 are posted without a tag, as is the
                // null-response case.
                RxBus.get().post(error);
            }
        });
    }

    /**
     * The live counterpart, keyed by sectionid and parsing livePriceInfo into DipLivePriceInfo.
     * Every failure here, including a null response and transport errors, is posted under
     * ERROR_PRICE_STRATEGY_TAG.
     */
    public static void getLivePriceStrategy2(String sectionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sectionid", sectionId);
        if (PPUserAccessManager.isLogin()) {
            params.put("username", PPUserAccessManager.getUser().getName());
            params.put("token", PPUserAccessManager.getAccess().getToken());
        }
        params.put("format", "json");

        String url = ServerUrls.livePriceInfoUrl + buildQueryString2(params);
        // the token stays out of the logged url
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        String logUrl = ServerUrls.livePriceInfoUrl + buildQueryString2(logParams);
        Logger.debug("TimeConsumer", "getLivePriceStrategy start start at " + System.currentTimeMillis());
        Logger.debug("PriceAndVipApi", "getLivePriceStrategy url " + logUrl);
        Logger.debug("PriceAndVipApi_Player", "鉴权策略 url getLivePriceStrategy() : " + logUrl);
        HttpClient2.getInstance().request(url, new HttpClient2.ResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.debug("TimeConsumer", "getLivePriceStrategy success at " + System.currentTimeMillis());
                Logger.debug("PriceAndVipApi", "getLivePriceStrategy response " + response);
                if (response == null) {
                    HttpClient2.RequestError error = new HttpClient2.RequestError();
                    error.message = getNetworkErrorMessage();
                    RxBus.get().post(ERROR_PRICE_STRATEGY_TAG,error);
                } else {
                    String errorCode = response.optString("errorcode");
                    String message = response.optString("message");
                    // The same errorcode rule applies as in the VOD listener: a missing errorcode
                    // or any value other than 0 goes to the tagged error branch.
                    if (!"0".equalsIgnoreCase(errorCode)) {
                        HttpClient2.RequestError error = new HttpClient2.RequestError();
                        error.errorCode = response.optInt("errorcode");
                        error.message = message;
                        RxBus.get().post(ERROR_PRICE_STRATEGY_TAG,error);
                    } else {
                        String livePriceInfoString = response.optString("livePriceInfo");
                        // As in the VOD listener, the nested object is read as its JSON text
                        // before parsing, and a null result falls through to a tagged error.
                        DipLivePriceInfo livePriceInfo = (DipLivePriceInfo) new JsonParser().fromJson(livePriceInfoString, DipLivePriceInfo.class);
                        if (livePriceInfo != null) {
                            RxBus.get().post(livePriceInfo);
                        } else {
                            HttpClient2.RequestError error = new HttpClient2.RequestError();
                            error.message = getNetworkErrorMessage();
                            RxBus.get().post(ERROR_PRICE_STRATEGY_TAG,error);
                        }
                    }
                }
            }

            public void onError(HttpClient2.RequestError error) {
                Logger.debug("TimeConsumer", "getLivePriceStrategy fail at " + System.currentTimeMillis());
                Logger.debug("PriceAndVipApi", "getLivePriceStrategy request error " + error.message + " error code " + error.errorCode);
                RxBus.get().post(ERROR_PRICE_STRATEGY_TAG,error);
            }
        });

    }


    /**
     * Same joining rule as joinQueryParams: values are unencoded and order follows the map.
     * {sectionid=5, format=json} may give "?format=json&sectionid=5", and an empty map gives "".
     */
    public static String buildQueryString2(Map<String, String> parameters) {
        StringBuilder query = new StringBuilder("?");
        for (String field : parameters.keySet()) {
            String value = parameters.get(field);
            query.append(field).append("=").append(value).append("&");
        }
        query.deleteCharAt(query.length() - 1);
        return query.toString();
    }

}
