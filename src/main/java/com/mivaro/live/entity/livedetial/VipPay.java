/*
 * Builds the URL that opens the VIP purchase page, for a live section or for a channel depending
 * on the isLive flag given to the constructor. generateUrl collects the user and app fields,
 * generatePostParams adds more values to a copy of that map, and generateGetParam joins them into
 * a query string that is appended to the base URL.
 */
package com.mivaro.live.entity.livedetial;

import android.text.TextUtils;
import android.util.Log;

import com.pp.sports.utils.AppInfo;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live2.config.LiveApiUrls;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VipPay implements PayType, Serializable {

    private static final long serialVersionUID = 90909885L;
    private boolean mIsLive;
    private String mId;

    public VipPay(String id, boolean isLive) {
        mIsLive = isLive;
        mId = id;
    }

    @Override
    public String generateUrl() {
        Map<String, String> params = new HashMap<>();
        // The current user and access are read when the URL is built, not when VipPay is
        // constructed.
        params.put("username", PPUserAccessManager.getUser().getName());
        params.put("token", PPUserAccessManager.getAccess().getToken());
        if (mIsLive) {
            params.put("sectionId", mId);
        } else {
            params.put("channelId", mId);
        }
        // In generatePostParams this appver is overwritten by the installed version name.
        params.put("appver", "5.8");
        params.put("appid", "YOUR_APP_ID");
        params.put("appplt", "aph");
        params.put("rdm", String.valueOf(System.currentTimeMillis()));
        String payUrl = LiveApiUrls.OPEN_MAIN_LIVE_URL + generateGetParam(params);
        // the url carries the user's token, so it is not logged
        Log.e("payment", "buy vip");
        return payUrl;
    }

    private String generateGetParam(Map<String, String> params) {
        String getParam = "";
        if (params != null) {
            params = generatePostParams(params);
            // Pairs are written in HashMap order, not in insertion order, each followed by "&",
            // and the trailing "&" is then removed, so a=1 and b=2 give "?a=1&b=2" or "?b=2&a=1".
            StringBuilder sb = new StringBuilder("?");
            for (String key : params.keySet()) {
                String value = params.get(key);
                sb.append(key).append("=").append(value).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            getParam = sb.toString();
        }

        return getParam;
    }

    private Map<String, String> generatePostParams(Map<String, String> params) {
        if (params != null) {
            // Works on a copy, so the caller's map is left unchanged, and ppi is added only when
            // it is non-empty.
            params = new HashMap<>(params);
            params.put("appplt", "aph");
            params.put("appid", "YOUR_APP_ID");
            params.put("appver", AppInfo.getVersionName());
            String ppi = PPUserAccessManager.getAccess().getPPI();
            if (!TextUtils.isEmpty(ppi)) {
                params.put("ppi", ppi);
            }
        }
        return params;
    }
}
