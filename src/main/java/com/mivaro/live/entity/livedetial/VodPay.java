/*
 * Builds payment URLs for one item, read as a live section when mIsLive is set and otherwise as a
 * channel or content. getUrl appends just the id to LiveApiUrls.VIP_SINGLE_PAGE_URL. generateUrl
 * adds the user's name and token, fixed fields and an encoded fromchannel value, then lets
 * generateGetParam merge in app-wide fields from generatePostParams. Both builders join a HashMap,
 * so parameter order is not fixed.
 */
package com.mivaro.live.entity.livedetial;

import android.text.TextUtils;
import android.util.Log;

import com.pp.sports.utils.AppInfo;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live2.config.LiveApiUrls;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VodPay implements PayType, Serializable {
    private static final long serialVersionUID = 98347593745L;

    private String mId;
    private boolean mIsLive;

    public VodPay(String id, boolean isLive) {
        mId = id;
        mIsLive = isLive;
    }

    public String getUrl() {
        Map<String, String> params = new HashMap();
        if (mIsLive) {
            params.put("sectionid", mId);
        } else {
            params.put("channelid", mId);
        }
        // For new VodPay("123", true) this yields VIP_SINGLE_PAGE_URL + "?sectionid=123"; with
        // false the key is channelid instead.
        String url = LiveApiUrls.VIP_SINGLE_PAGE_URL + generateGetParamInternal(params);
        Log.e("payment", "buy one " + url);
        return url;
    }

    @Override
    public String generateUrl() {
        Map<String, String> params = new HashMap();
        // getUser() and getAccess() are dereferenced without checks, so a non-null user and access
        // object must exist before this is called.
        params.put("username", PPUserAccessManager.getUser().getName());
        params.put("token", PPUserAccessManager.getAccess().getToken());
        params.put("from", "aph");
        params.put("contenttype", "0");
        if (mIsLive) {
            params.put("sectionid", mId);
        } else {
            // Non-live items use contentid here, not the channelid key that getUrl uses.
            params.put("contentid", mId);
        }
        String encode = "appplt=aph&appid=YOUR_APP_ID";
        try {
            // The value is itself a query string, so encoding it keeps its '=' and '&' from
            // splitting into separate parameters; if encoding throws, the raw text is kept.
            encode = URLEncoder.encode(encode, "utf-8");
        } catch (Exception e) {
        }
        params.put("fromchannel", encode);
        String url = "https://pay.vip.sports.example/wxpay/ottpay/" + generateGetParam(params);
        return url;
    }

    private String generateGetParam(Map<String, String> params) {
        String paramStr = "";
        if (params != null) {
            params = generatePostParams(params);
            StringBuilder param = new StringBuilder();
            param.append("?");
            for (String key : params.keySet()) {
                String value = params.get(key);
                param.append(key).append("=").append(value).append("&");
            }
            // Drops the trailing '&'. The map from generatePostParams always holds at least three
            // keys, so the '?' is never removed.
            param.deleteCharAt(param.length() - 1);
            paramStr = param.toString();
        }
        return paramStr;
    }

    private String generateGetParamInternal(Map<String, String> params) {
        String paramStr = "";
        if (params != null) {
            StringBuilder param = new StringBuilder();
            param.append("?");
            for (String key : params.keySet()) {
                String value = params.get(key);
                param.append(key).append("=").append(value).append("&");
            }
            // Turns "?a=1&b=2&" into "?a=1&b=2"; for an empty map it removes the lone '?' and
            // returns an empty string.
            param.deleteCharAt(param.length() - 1);
            paramStr = param.toString();
        }
        return paramStr;
    }

    /**
     * Returns a copy of map with appplt, appid, appver and, when non-empty, ppi added, overwriting
     * any same keys; the caller's map is left unchanged and null input gives null.
     */
    private Map<String, String> generatePostParams(Map<String, String> map) {
        Map<String, String> addParams = null;
        if (map != null) {
            addParams = new HashMap(map);
            addParams.put("appplt", "aph");
            addParams.put("appid", "YOUR_APP_ID");
            addParams.put("appver", AppInfo.getVersionName());
            String ppi = PPUserAccessManager.getAccess().getPPI();
            if (!TextUtils.isEmpty(ppi)) {
                addParams.put("ppi", ppi);
            }
        }
        return addParams;
    }
}
