/*
 * Builds the purchase address for one section. generateUrl puts the signed-in user's name and
 * token, the section id given to the constructor and fixed app values into a map. generateGetParam
 * then turns that map into a query string, which is appended to CommonConstants.XY_VIP_URL.
 */
package com.mivaro.live2.entity.model;

import android.util.Log;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.entity.livedetial.PayType;
import com.mivaro.sports.modulepublic.common.CommonConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XYVipPay implements PayType, Serializable {

    /**
     * Fixed value sent as the packageid parameter on every URL this class builds.
     */
    private static final String PACKAGE_ID = "43";

    private String mId;

    public XYVipPay(String id) {
        mId = id;
    }

    @Override
    public String generateUrl() {
        // HashMap iteration order is unspecified, so the order of the pairs in the resulting URL
        // is not fixed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", PPUserAccessManager.getUser().getName());
        params.put("token", PPUserAccessManager.getAccess().getToken());
        params.put("sectionId", mId);
        params.put("appver", "5.8");
        params.put("appid", "pptv.aphone.sports");
        params.put("appplt", "aph");
        params.put("packageid", PACKAGE_ID);
        String url = CommonConstants.XY_VIP_URL+generateGetParam(params);
        // the url carries the user's token, so it is not logged
        Log.e("payment", "buy xy vip");
        return url;
    }

    /**
     * 根据参数生成参数字符串
     */
    public static String generateGetParam(Map<String, String> params) {
        // The "?" is written first, so the result can be appended straight onto a base address.
        StringBuilder sb = new StringBuilder("?");
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Keys and values are appended exactly as given, with no encoding, so a null value
            // appears as the text "null".
            sb.append(key).append("=").append(value).append("&");
        }
        // Drops the last character, normally the trailing "&": {a=1, b=2} gives "?a=1&b=2&" and
        // then "?a=1&b=2". For an empty map it drops the "?" instead and returns "".
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

}
