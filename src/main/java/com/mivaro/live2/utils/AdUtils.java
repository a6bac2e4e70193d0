/*
 * Turns ad-server data into display and click behaviour: picks an ad entity by style, decides
 * whether its first material can be shown, routes a click to a deep link, native route or web
 * page, and fires impression and click monitor URLs. Monitor strings may hold several URLs joined
 * by |, and each is sent as its own async GET. The reports that take a Context instead hand the
 * whole string to AdTracker when the entity has extended data.
 */
package com.mivaro.live2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pp.sports.utils.AppInfo;
import com.pp.sports.utils.NetworkUtils2;
import com.mivaro.common.AdTracker;
import com.mivaro.live2.entity.AdDetailEntity;
import com.mivaro.live2.entity.result.AdDetailResult;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.HttpRequestManager;

public class AdUtils {

    public static void onAdClick(Context context, AdDetailEntity mAdDetailEntity) {
        // 根据广告返回信息，处理跳转逻辑
        if (mAdDetailEntity != null && !CollectionUtils.isCollectionEmpty(mAdDetailEntity.material)) {
            // Only the first material decides the jump; any further materials are ignored.
            AdDetailEntity.MaterialBean mMaterialBean = mAdDetailEntity.material.get(0);
            if (mMaterialBean != null) {
                String uri = "";
                String actionType = "";

                if (!TextUtils.isEmpty(mMaterialBean.deeplink)) {
                    // The deeplink is used only when that specific app package is installed;
                    // otherwise the link is opened, or, failing that, a fixed mobile-site home
                    // page.
                    if (AppInfo.isPackageInstalled("com.mivaro.mobile.ebuy")) {
                        uri = mMaterialBean.deeplink;
                        actionType = "innerlink";
                    } else if (!TextUtils.isEmpty(mMaterialBean.link)) {
                        // 可能是app跳转
                        if (mMaterialBean.link.startsWith("pptvsports")) {
                            // Links with the fixed scheme prefix are routed inside the app as
                            // native; any other link opens as an inner web page.
                            uri = mMaterialBean.link;
                            actionType = "native";
                        } else {
                            // 其他网页
                            uri = mMaterialBean.link;
                            actionType = "innerlink";
                        }
                    } else {
                        // 打开移动站首页
                        uri = "https://m.mall.example";
                        actionType = "innerlink";
                    }
                } else if (!TextUtils.isEmpty(mMaterialBean.link)) {
                    // 可能是app跳转
                    if (mMaterialBean.link.startsWith("pptvsports")) {
                        uri = mMaterialBean.link;
                        actionType = "native";
                    } else {
                        // 其他网页
                        uri = mMaterialBean.link;
                        actionType = "innerlink";
                    }
                }

                if (uri != null && actionType != null) {
                    // uri and actionType start empty and are set only in the branches above, so
                    // this check is what skips the jump when no target was chosen, e.g. with
                    // neither deeplink nor link.
                    if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(actionType)) {
                        PushJumpHelper.openWebViewIfValid(uri, context, actionType, false);
                    }
                }
            }
        }
        // Runs whether or not a jump was made, so a click is counted even without a target.
        reportClickMonitor(context, mAdDetailEntity);
    }

    // 上报广告点击监控链接
    private static void reportClickMonitor(Context context, AdDetailEntity mAdDetailEntity) {
        // Nothing is sent when monitor or its click string is missing. With extended data, the raw
        // click string, | separators included, is passed to AdTracker.click; only without it is
        // the string split and sent here.
        if (mAdDetailEntity.monitor != null) {
            String clickMonitor = mAdDetailEntity.monitor.click;
            if (!TextUtils.isEmpty(clickMonitor)) {
                if (mAdDetailEntity != null && mAdDetailEntity.extended != null) {
                    AdTracker.click(context, clickMonitor, mAdDetailEntity.extended.SDKmonitor);
                } else if (clickMonitor.contains("|")) {
                    // split takes a regex, so the pipe is escaped; e.g. "a|b" yields two URLs,
                    // each sent with its own request.
                    String[] clickMonitorArray = clickMonitor.split("\\|");
                    for (int index = 0; index < clickMonitorArray.length; index++) {
                        sendMonitorUrl(clickMonitorArray[index]);
                    }
                } else {
                    sendMonitorUrl(clickMonitor);
                }
            }
        }
    }

    /**
     * 上报广告展示时监控链接
     *
     * @param mAdDetailEntity
     */
    public static void reportStartMonitor(AdDetailEntity mAdDetailEntity) {
        // Unlike reportStartMonitorWithContext this never routes through AdTracker, so a non-empty
        // start string is always split on | and sent directly.
        if (mAdDetailEntity.monitor != null) {
            String start = mAdDetailEntity.monitor.start;
            if (!TextUtils.isEmpty(start)) {
                if (start.contains("|")) {
                    String[] startArray = start.split("\\|");
                    for (int index = 0; index < startArray.length; index++) {
                        sendMonitorUrl(startArray[index]);
                    }
                } else {
                    sendMonitorUrl(start);
                }
            }
        }
    }

    /**
     * Same exposure report as reportStartMonitor, but with extended data present the raw start
     * string and SDK monitor value go to AdTracker.reportExpose instead of being sent here.
     */
    public static void reportStartMonitorWithContext(Context context, AdDetailEntity mAdDetailEntity) {
        if (mAdDetailEntity.monitor != null) {
            String start = mAdDetailEntity.monitor.start;
            if (!TextUtils.isEmpty(start)) {
                if (mAdDetailEntity != null && mAdDetailEntity.extended != null) {
                    AdTracker.reportExpose(context, start, mAdDetailEntity.extended.SDKmonitor);
                } else if (start.contains("|")) {
                    String[] startArray = start.split("\\|");
                    for (int index = 0; index < startArray.length; index++) {
                        sendMonitorUrl(startArray[index]);
                    }
                } else {
                    sendMonitorUrl(start);
                }
            }
        }
    }

    /**
     * 发送请求到对应的监控链接
     *
     * @param url
     */
    private static void sendMonitorUrl(String url) {
        // Only starts the request; nothing here waits for or checks its outcome.
        HttpRequestManager.getInstance(null).getAsync(url);
    }

    /**
     * Returns the first non-null entity in data, in list order, whose style is exactly t_ad_0, or
     * null when the result is null, data is empty or nothing matches.
     */
    public static AdDetailEntity findAdStyle0(AdDetailResult mAdDetailResult) {
        AdDetailEntity mAdDetailEntity = null;
        if (mAdDetailResult != null && !CollectionUtils.isCollectionEmpty(mAdDetailResult.data)) {
            for (int index = 0; index < mAdDetailResult.data.size(); index++) {
                if (mAdDetailResult.data.get(index) != null) {
                    mAdDetailEntity = mAdDetailResult.data.get(index);
                    if (!TextUtils.isEmpty(mAdDetailEntity.style) && mAdDetailEntity.style.equals("t_ad_0")) {
                        return mAdDetailEntity;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Same scan as findAdStyle0 but matching t_ad_1; the earliest match wins when several share
     * the style.
     */
    public static AdDetailEntity findAdStyle1(AdDetailResult mAdDetailResult) {
        AdDetailEntity mAdDetailEntity = null;
        if (mAdDetailResult != null && !CollectionUtils.isCollectionEmpty(mAdDetailResult.data)) {
            for (int index = 0; index < mAdDetailResult.data.size(); index++) {
                if (mAdDetailResult.data.get(index) != null) {
                    mAdDetailEntity = mAdDetailResult.data.get(index);
                    if (!TextUtils.isEmpty(mAdDetailEntity.style) && mAdDetailEntity.style.equals("t_ad_1")) {
                        return mAdDetailEntity;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Same scan again, matching t_ad_2.
     */
    public static AdDetailEntity findAdStyle2(AdDetailResult mAdDetailResult) {
        if (mAdDetailResult != null && !CollectionUtils.isCollectionEmpty(mAdDetailResult.data)) {
            for (int index = 0; index < mAdDetailResult.data.size(); index++) {
                if (mAdDetailResult.data.get(index) != null) {
                    AdDetailEntity mAdDetailEntity = mAdDetailResult.data.get(index);
                    if (!TextUtils.isEmpty(mAdDetailEntity.style) && mAdDetailEntity.style.equals("t_ad_2")) {
                        return mAdDetailEntity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when the first material has a non-empty img without |, meaning a single image URL,
     * the network is available, text is non-empty if isCheckText is set, and the String.valueOf
     * form of posid differs from 510097.
     */
    public static boolean canShowAd(AdDetailEntity mAdDetailEntity, Context context, boolean isCheckText) {
        boolean canShowAd = false;
        if (mAdDetailEntity != null && mAdDetailEntity.material != null) {
            AdDetailEntity.MaterialBean mMaterialBean = mAdDetailEntity.material.get(0);
            if (mMaterialBean != null) {
                // Once img is non-empty the second clause reduces to img containing no |, so
                // "a.jpg|b.jpg" is rejected.
                if (!TextUtils.isEmpty(mMaterialBean.img) && (TextUtils.isEmpty(mMaterialBean.img) || !mMaterialBean.img.contains("|"))) {
                    if (NetworkUtils2.isNetworkAvailable(context)) {
                        if (isCheckText && TextUtils.isEmpty(mMaterialBean.text)) {
                            return false;
                        }
                        canShowAd = String.valueOf(mAdDetailEntity.posid).equals("510097") ? false : true;
                    }
                }
            }
        }
        return canShowAd;
    }

    /**
     * Runs the same checks as canShowAd as early returns, but the final posid test is reversed: it
     * returns true only when posid is 510097, so any other position gets false even with a valid
     * image and network.
     */
    public static boolean canShowAdStrict(AdDetailEntity mAdDetailEntity, Context context, boolean isCheckText) {
        boolean canShowAd = false;
        if (mAdDetailEntity == null) {
            return false;
        }
        if (mAdDetailEntity.material == null) {
            return false;
        }
        AdDetailEntity.MaterialBean mMaterialBean = mAdDetailEntity.material.get(0);
        if (mMaterialBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(mMaterialBean.img)) {
            return false;
        }
        if (!TextUtils.isEmpty(mMaterialBean.img) && mMaterialBean.img.contains("|")) {
            return false;
        }
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return false;
        }
        if (isCheckText && TextUtils.isEmpty(mMaterialBean.text)) {
            return false;
        }
        canShowAd = String.valueOf(mAdDetailEntity.posid).equals("510097");
        return canShowAd;
    }

    /**
     * Appends the parameters straight onto url with no separator, so the url must already end in ?
     * or &. A null or empty url returns an empty string, and a null sid or live is appended as the
     * text null.
     */
    public static String buildAdUrl(String url, String sid, String live) {
        String adUrl = "";
        if (TextUtils.isEmpty(url)) {
            return adUrl;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("plat=fsaph");
        sb.append("&pos=" + 300085);
        sb.append("&ver=" + AppInfo.getVersionName());
        sb.append("&sid=" + sid);
        sb.append("&live=" + live);
        sb.append("&os=android");
        sb.append("&o=debug");
        sb.append("&language=zh");
        sb.append("&dnt=0");
        sb.append("&connectiontype=1");
        sb.append("&devicetype=2");
        sb.append("&platform=32");
        adUrl =sb.toString();
        return adUrl;
    }

}
