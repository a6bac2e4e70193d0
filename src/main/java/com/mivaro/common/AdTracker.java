/*
 * Sends ad impression and click tracking hits, choosing per URL between the AdMaster SDK, the
 * AdMonitor SDK and a plain asynchronous GET through HttpRequestManager. A url string may hold
 * several tracking URLs joined by "|", and each part is routed on its own. The vendor key passed
 * with the call picks the rule: under the admaster key, parts containing "admaster" go to
 * AdmasterSdk; under the miaozhen key, parts containing "miaozhen" go to AdMonitor.track. All
 * other parts, and every part for an empty or unknown key, are fetched directly. The enabled flag
 * gates init, terminate and both report methods.
 */
package com.mivaro.common;

import android.content.Context;
import android.text.TextUtils;

import com.admaster.sdk.api.AdmasterSdk;
import com.monitor.sdk.AdMonitor;
import com.mivaro.sports.modulepublic.utils.HttpRequestManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告监播工具封装
 */
public class AdTracker {
    /**
     * Compared with equals against the caller's key (case-sensitive) and also used as a plain
     * substring test on each tracking URL.
     */
    public static final String MIAOZHEN_KEY = "miaozhen";
    public static final String ADMASTER_KEY = "admaster";
    public static final String ADMASTER_DOMAIN_REGEX = "(admaster)\\.com";
    public static final String MIAOZHEN_DOMAIN_REGEX = "(miaozhen)\\.com";
    private static final String EMPTY = "";
    /**
     * Remote configuration handed to the AdMaster SDK at init.
     */
    private static final String CONFIG_URL = "http://ads.example/mma/sdkconfig.xml"; //admaster配置文件
    // SDK开关
    private static boolean enabled = true;
    /**
     * Starts the AdMaster SDK with CONFIG_URL; does nothing while enabled is false.
     */
    public static void init(Context context) {
        if (enabled) {
            AdmasterSdk.init(context, CONFIG_URL);
        }
    }

    /**
     * Shuts the AdMaster SDK down; also gated by enabled.
     */
    public static void terminate() {
        if (enabled) {
            AdmasterSdk.terminateSDK();
        }
    }

    /**
     * 报eveny统计情况接口
     *
     * @param url    曝光url
     * @param expoId 广告类型标记key，目前是admaster和miaozhen两种。
     */
    public static void reportExpose(Context context, String url, String expoId) {
        // A disabled tracker or an empty url sends nothing at all.
        if (enabled && !TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(expoId)) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("|")) {
                        // split takes a regex, so the bar is escaped. "a|b" gives ["a","b"];
                        // "a||b" gives an empty middle part that is still passed to getAsync.
                        String[] s = url.split("\\|");
                        for (int i = 0; i < s.length; i++) {
                            HttpRequestManager.getInstance(null).getAsync(s[i]);
                        }
                    } else {
                        HttpRequestManager.getInstance(null).getAsync(url);
                    }
                }
            } else if (expoId.equals(ADMASTER_KEY)) {
                //竖线分隔,包含admaster则admaster监测
                if (url.contains("|")) {
                    String[] s = url.split("\\|");
                    for (int i = 0; i < s.length; i++) {
                        // Each part has its own try, so one failing SDK call does not stop the
                        // remaining parts.
                        try {
                            // The substring test matches "admaster" anywhere in the URL, including
                            // its path or query, not only the domain.
                            if (!s[i].contains(ADMASTER_KEY)) {
                                HttpRequestManager.getInstance(null).getAsync(s[i]);
                            } else {
                                AdmasterSdk.onExpose(s[i]);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (url.contains(ADMASTER_KEY)) {
                        try {
                            AdmasterSdk.onExpose(url);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        HttpRequestManager.getInstance(null).getAsync(url);
                    }
                }
            } else if (expoId.equals(MIAOZHEN_KEY)) {
                //竖线分隔。包含miaozhen域名则走miaozhenSdk监测，其他走正常监测
                if (url.contains("|")) {
                    // Same split as above, but parts are checked for "miaozhen".
                    String[] s = url.split("\\|");
                    for (int i = 0; i < s.length; i++) {
                        try {
                            if (s[i].contains(MIAOZHEN_KEY)) {
                                AdMonitor.track(context, s[i]);
                            } else {
                                HttpRequestManager.getInstance(null).getAsync(s[i]);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Unlike the admaster branch, a failed AdMonitor call falls back to a
                            // plain GET of the same part.
                            HttpRequestManager.getInstance(null).getAsync(s[i]);
                        }
                    }
                } else {
                    if (url.contains(MIAOZHEN_KEY)) {
                        try {
                            AdMonitor.track(context, url);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Same fallback for a single URL: a failed AdMonitor call becomes a
                            // direct GET.
                            HttpRequestManager.getInstance(null).getAsync(url);
                        }
                    } else {
                        HttpRequestManager.getInstance(null).getAsync(url);
                    }
                }
            } else {
                // Any key other than the two vendor keys is handled exactly like an empty key:
                // every part is fetched directly.
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("|")) {
                        String[] s = url.split("\\|");
                        for (int i = 0; i < s.length; i++) {
                            HttpRequestManager.getInstance(null).getAsync(s[i]);
                        }
                    } else {
                        HttpRequestManager.getInstance(null).getAsync(url);
                    }
                }
            }
        }

    }

    /**
     * Opens a connection to the URL with caching off and redirects followed, reads no response,
     * and disconnects in finally. Any error is only printed.
     */
    private static void ping(final String _url) {
        HttpURLConnection conn = null;

        try {
            URL url = new URL(_url);
            conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.connect();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }
    }

    /**
     * Routes click URLs by the same rules as reportExpose, calling AdmasterSdk.onClick instead of
     * onExpose for AdMaster parts.
     */
    public static void click(Context context, String url, String clickId) {
        if (enabled && !TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(clickId)) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("|")) {
                        String[] s = url.split("\\|");
                        for (int i = 0; i < s.length; i++) {
                            HttpRequestManager.getInstance(null).getAsync(s[i]);
                        }
                    } else {
                        HttpRequestManager.getInstance(null).getAsync(url);
                    }
                }
            } else if (clickId.equals(ADMASTER_KEY)) {
                //竖线分隔,包含admaster则admaster监测
                if (url.contains("|")) {
                    String[] s = url.split("\\|");
                    // Here one try wraps the whole loop, so an exception on one part skips all
                    // parts after it, unlike the per-part try in reportExpose.
                    try {
                        for (int i = 0; i < s.length; i++) {
                            if (!s[i].contains(ADMASTER_KEY)) {
                                HttpRequestManager.getInstance(null).getAsync(s[i]);
                            } else {
                                AdmasterSdk.onClick(s[i]);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    if (url.contains(ADMASTER_KEY)) {
                        try {
                            AdmasterSdk.onClick(url);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        HttpRequestManager.getInstance(null).getAsync(url);
                    }
                }
            } else if (clickId.equals(MIAOZHEN_KEY)) {
                //竖线分隔。包含miaozhen域名则走miaozhenSdk监测，其他走正常监测
                if (url.contains("|")) {
                    String[] s = url.split("\\|");
                    for (int i = 0; i < s.length; i++) {
                        try {
                            if (!s[i].contains(MIAOZHEN_KEY)) {
                                HttpRequestManager.getInstance(null).getAsync(s[i]);
                            } else {
                                AdMonitor.track(context, s[i]);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Falls back to a direct GET when AdMonitor throws for this part.
                            HttpRequestManager.getInstance(null).getAsync(s[i]);
                        }
                    }
                } else {
                    // One try covers both outcomes, so a failing direct GET is also retried as a
                    // direct GET.
                    try {
                        if (!url.contains(MIAOZHEN_KEY)) {
                            HttpRequestManager.getInstance(null).getAsync(url);
                        } else {
                            AdMonitor.track(context, url);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        HttpRequestManager.getInstance(null).getAsync(url);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("|")) {
                        String[] s = url.split("\\|");
                        for (int i = 0; i < s.length; i++) {
                            HttpRequestManager.getInstance(null).getAsync(s[i]);
                        }
                    } else {
                        HttpRequestManager.getInstance(null).getAsync(url);
                    }
                }
            }
        }
    }
}
