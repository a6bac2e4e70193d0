/*
 * Describes a GET request for common config at SportsServiceUrls.commonConfigActiveUrl. The whole
 * query string is built inside getAction from app, version, OS level and device data, with
 * getParams joining the pairs. Both extension flags are fixed at true.
 */
package com.mivaro.live2.entity.param;

import android.os.Build;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.pp.sports.utils.AppInfo;
import com.mivaro.LiveApplication;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.live2.utils.DeviceInfo2;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

import java.util.HashMap;
import java.util.Map;

public class GetLiveCommonConfig extends JGetParams {
    @Override
    public String getAction() {
        // The values are read again on every call, so each request reflects the current app
        // version and device.
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "android");
        params.put("appversion", AppInfo.getVersionName());
        params.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
        // Processor count, then "C", then the device model with spaces removed; for example, 8
        // cores and model "Pixel 7" give "8CPixel7".
        params.put("deviceConfig", Runtime.getRuntime().availableProcessors() + "C"
                + DeviceInfo2.getDeviceModel(LiveApplication.getAppContext(), "").replace(" ", ""));
        // With the "?" prefix the result is a complete query string, such as "?app=android&...",
        // in HashMap order.
        return "?" + getParams(params);

    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveCommonConfig.class;
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.commonConfigActiveUrl;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }

    /**
     * Joins the pairs as key=value separated by "&", with no encoding; an empty map gives "". The
     * first pair is recognised by result still being "", which holds only before the first append,
     * since every pair adds at least "=".
     */
    public static String getParams(Map<String, String> param) {
        String result = "";
        for (String key : param.keySet()) {
            if (result.equals("")) {
                result += key + "=" + param.get(key);
            } else {
                result += "&" + key + "=" + param.get(key);
            }
        }
        return result;
    }
}
