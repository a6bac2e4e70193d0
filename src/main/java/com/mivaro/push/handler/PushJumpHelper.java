/*
 * Holds shared key and value constants for jump links and static helpers that open screens. Most
 * helpers fill a Bundle of web-view options and start UniformWebViewActivity, or hand a URL to
 * PageRouter. Two helpers first send a third-party login request and, when it returns error code
 * 0, open the decoded redirect URL with an encoded target URL appended. Other helpers open the
 * team screen with the team serialized to JSON, or the system settings page for this app.
 * pendingUrl is the only mutable state and is not touched by the methods here.
 */
package com.mivaro.push.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.zalnera.androidphone.sport.reminder.StringUtils;
import com.mivaro.IntentRouter;
import com.mivaro.sports.modulepublic.bean.InfoTeamListEntity;
import com.mivaro.sports.modulepublic.bean.NewsActionModel;
import com.mivaro.sports.modulepublic.bean.ThirdPartyLoginParam;
import com.mivaro.sports.modulepublic.bean.ThirdPartyLoginResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.PageRouter;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class PushJumpHelper {
    public static final String PHOTO_DETAIL_TITLE_KEY = "photo_detail_title";
    public static final String PHOTO_DETAIL_AUTH_ID_KEY = "photo_detail_auth_id";
    public static final String SECTION_ID_KEY = "section_id";
    public static final String COMPETITION_ID_KEY = "competition_id";
    public static final String FANCLUB_ID_KEY = "fanclub_id";
    public static final String MATCH_ID_KEY = "match_id";
    public static final String TEAM_ID_KEY = "team_id";
    public static final String PLAYER_ID_KEY = "player_id";
    public static final String USERNAME_KEY = "username";
    /**
     * Includes the equals sign so a value can be concatenated straight after it.
     */
    public static final String TEAM_ID_QUERY = "team_id=";
    // 拼接contenttype的参数
    public static final String CONTENT_TYPE_0_QUERY = "&contenttype=0";
    public static final String CONTENT_TYPE_1_QUERY = "&contenttype=1";
    public static final String CONTENT_TYPE_1_SUFFIX = "&contenttype=1";
    /** 跳转的版本号 */
    public static final String VERSION_KEY = "version";
    public static String pendingUrl;
    public static final String IS_RM_KEY = "isrm";
    public static final String AMV_KEY = "amv";
    public static final String LOCATION_COMMENT_FLAG_KEY = "locationCommentFlag";
    public static final String IS_CLEAN_OTHER_ACTIVITY_KEY = "is_clean_other_activity";
    public static final String TARGET_NATIVE = "native";
    public static final String TARGET_INNERLINK = "innerlink";
    public static final String SCHEME_PPTVSPORTS = "pptvsports";
    public static final String VALUE_1 = "1";
    public static final String VALUE_3 = "3";
    public static final String VALUE_4 = "4";
    public static final String VALUE_5 = "5";
    public static final String VALUE_6 = "6";
    public static final String VALUE_10 = "10";
    public static final String VALUE_11 = "11";
    public static final String VALUE_9 = "9";
    public static final String VALUE_10_ALT = "10";
    public static final String CHANNEL_ID_KEY = "channel_id";
    public static final String TYPE_KEY = "type";
    public static final String VID_KEY = "vid";
    public static final String CONTENT_TYPE_KEY = "contenttype";
    public static final String TAB_NAME_KEY = "tabname";
    public static final String CONTENT_ID_KEY = "content_id";
    public static final String COLLECTION_ID_KEY = "collectionId";
    public static final String MATCH_TITLE_KEY = "match_title";
    public static final String ID_KEY = "id";
    public static final String CLUB_ID_KEY = "clubId";// 球会id
    public static final String REMARK_ID_KEY = "remarkId";
    public static final String TARGET_ID_KEY = "targetId";
    public static final String REMARK_NICK_NAME_KEY = "remarkNickName";
    public static final String IMAGE_ID_KEY = "image_id";

    /**
     * The body is empty, so a call with any context or target, including null, has no effect.
     */
    public static void doNothing(Context context, String target) {

    }

    public static void openClubWebView(String clubIds, String clubName, String clubLogoUrl, Context context,
            String webViewUrll) {
        Bundle bundle = new Bundle();
        // comment_type is put explicitly as null, while the refresh and close flags are both false
        // and GOD_QUESTION is true.
        bundle.putString("comment_type", null);
        bundle.putString("from_web_view", "refresh");
        bundle.putString("webview_url", webViewUrll);

        bundle.putString("CLUB_ID", clubIds);
        bundle.putString("CLUB_NAME", clubName);
        bundle.putString("CLUB_LOGO", clubLogoUrl);

        bundle.putBoolean("GOD_QUESTION", true);
        bundle.putBoolean("webview_refresh", false);
        bundle.putBoolean("webview_close", false);
        UniformWebViewActivity.start(context, bundle);
    }

    public static void openWebViewWithParams(String value, Context context, String middwareVersion, boolean needlogin,
            String cmsVersion) {
        PageRouter.openUrlWithVersion(value, context, middwareVersion, needlogin, cmsVersion);
    }

    public static void openWebViewIfValid(String value, Context context, String middleware, boolean needlogin) {
        // Nothing opens, silently, if either the URL or the middleware value is null or empty.
        if (!TextUtils.isEmpty(middleware) && !TextUtils.isEmpty(value)) {
            PageRouter.openUrl(value, context, middleware, needlogin);
        }
    }

    /** 获得本地跳转链接中的section_id */
    public static String getNativeSectionId(NewsActionModel newsAction) {
        // A section id is returned only for native targets whose link contains the live-show page
        // prefix; a link with query "section_id=12" yields "12", and all other cases give null.
        if (TextUtils.equals(newsAction.target, TARGET_NATIVE)) {
            Uri localjumpUri = Uri.parse(newsAction.link);
            if (newsAction.link.contains("pptvsports://page/live/show/?")) {
                return localjumpUri.getQueryParameter(SECTION_ID_KEY);
            }
        }
        return null;
    }

    private static void startActivitySafely(Context context, Intent intent) {
        // Calls startActivity without catching anything, so a failure to resolve the intent
        // reaches the caller.
        context.startActivity(intent);
    }

    private static void openHomePage(Context context) {
        // Only starts what IntentRouter.startSignIn opens; no other page is launched here.
        IntentRouter.startSignIn(context);
    }

    public static void openWebViewWithTitle(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        // The page-detail label is added only when the URL equals the sign-in lottery constant
        // exactly.
        if (TextUtils.equals(url, CommonConstants.SIGN_IN_LOTTERY_URL)) {
            bundle.putString("H5_PAGE_DETAIL", "我的模块-签到抽奖");
        }

        bundle.putBoolean("webview_share", false);
        bundle.putString("from_web_view", "refresh");
        UniformWebViewActivity.start(context, bundle);
    }

    public static void openPayWebView(Context context, String url, boolean needCookie) {
        Bundle bundle = new Bundle();
        if (needCookie) {
            // A URL with no "?" and no "&" gets "?paySource=01"; any other URL gets
            // "&paySource=01", e.g. "...pay?a=1" becomes "...pay?a=1&paySource=01".
            if (!url.contains("?") && !url.contains("&")) {
                url += "?paySource=01";
            } else {
                url += "&paySource=01";
            }
            bundle.putString("webview_url", url + "?paySource=01");
        }

        // This is the URL value the web view receives, with sharing off and refresh mode set.
        bundle.putString("webview_url", url);
        bundle.putBoolean("webview_share", false);
        bundle.putString("from_web_view", "refresh");
        UniformWebViewActivity.start(context, bundle);
    }

    public static void openWebViewKeepScreenOn(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        bundle.putBoolean("webview_share", false);
        // Keeps the screen on while the page is shown and turns pull-to-refresh off.
        bundle.putBoolean("webview_keepScreenOn", true);
        bundle.putString("from_web_view", "refresh");
        bundle.putBoolean("webview_refresh", false);
        UniformWebViewActivity.start(context, bundle);
    }

    /** 跳转到云钻商城 */
    private static void openCloudDiamondMall(final Context context, final Uri uri) {
        ThirdPartyLoginParam thirdPartyLoginParams = new ThirdPartyLoginParam();
        // The login request uses a fixed type value; its result supplies the redirect URL that
        // becomes the base of the mall page.
        thirdPartyLoginParams.type = "suning";
        RequestManager requestManager = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof ThirdPartyLoginResult) {
                    ThirdPartyLoginResult thirdPartyLoginResult = (ThirdPartyLoginResult) result;
                    if (thirdPartyLoginResult.errorCode == 0) {
                        try {
                            // The redirect URL is URL-decoded, the "URL" query parameter of the
                            // incoming uri is encoded and appended; a decoded redirect R with
                            // target "a b" gives "R&targetUrl=a+b", and a missing target gives
                            // "R&targetUrl=".
                            String targeturl = URLDecoder.decode(thirdPartyLoginResult.result.redirectUrl, "utf-8");
                            String targetUrl = uri.getQueryParameter("URL");
                            Bundle cloudMallBundle = new Bundle();
                            cloudMallBundle.putString("H5_PAGE_DETAIL", "我的模块-云钻商城");
                            cloudMallBundle.putString("webview_url",
                                    targeturl + "&targetUrl=" + encodeUrl(targetUrl));
                            cloudMallBundle.putBoolean("webview_share", false);
                            cloudMallBundle.putString("WEBVIEW_SPECIAL_KEY",
                                    "CLOUD_DIAMOND");
                            UniformWebViewActivity.start(context, cloudMallBundle);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                // This callback gives no context and its error handler is empty, so a failed
                // request or a non-zero error code opens nothing.
                return null;
            }

            @Override
            public void onRequestError(VolleyError error) {
            }
        }, true);
        // The loading indicator is shown right after the request is started.
        requestManager.execute(thirdPartyLoginParams);
        requestManager.showLoading("加载中...");
    }

    private static void openWebViewWithTargetUrl(final Context context, final String url) {
        ThirdPartyLoginParam thirdPartyLoginParams = new ThirdPartyLoginParam();
        thirdPartyLoginParams.type = "suning";
        RequestManager requestManager = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof ThirdPartyLoginResult) {
                    ThirdPartyLoginResult thirdPartyLoginResult = (ThirdPartyLoginResult) result;
                    if (thirdPartyLoginResult.errorCode == 0) {
                        try {
                            String targeturl = URLDecoder.decode(thirdPartyLoginResult.result.redirectUrl, "utf-8");
                            String targetUrl = "";
                            // Everything after the first "?URL=" (five characters) becomes the
                            // target, so "...mall?URL=abc" gives "abc"; a URL without that marker
                            // keeps an empty target, and one ending in the marker opens nothing.
                            if (url.contains("?URL=")) {
                                int i = url.indexOf("?URL=") + 5;
                                if (i < 0 || i >= url.length()) {
                                    return;
                                }
                                targetUrl = url.substring(i);
                            }

                            Bundle cloudMallBundle = new Bundle();
                            cloudMallBundle.putString("webview_url",
                                    targeturl + "&targetUrl=" + encodeUrl(targetUrl));
                            cloudMallBundle.putBoolean("webview_share", false);
                            UniformWebViewActivity.start(context, cloudMallBundle);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public Context getContext() {
                return null;
            }

            @Override
            public void onRequestError(VolleyError error) {
            }
        }, true);
        requestManager.execute(thirdPartyLoginParams);
        requestManager.showLoading("加载中...");

    }

    /**
     * Null or empty input gives an empty string instead of being encoded; other input is encoded
     * as UTF-8 form data, so spaces become "+".
     */
    private static String encodeUrl(String url) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return URLEncoder.encode(url, "utf-8");
    }

    /** 打开球队详情 */
    public static void openTeamActivity(Context context, InfoTeamListEntity team, String contenttype) {
        Gson gson = new Gson();
        // The whole team entity is passed as JSON under "content", and contenttype is added only
        // when it is not empty.
        String teamJson = gson.toJson(team);
        Intent intent = new Intent();
        intent.setClassName(context, "com.mivaro.data.logic.activity.TeamActivity");
        intent.putExtra("content", teamJson);
        if (!StringUtils.isEmpty(contenttype)) {
            intent.putExtra(PushJumpHelper.CONTENT_TYPE_KEY, contenttype);

        }
        // The intent has no FLAG_ACTIVITY_NEW_TASK, so the context is expected to be an Activity.
        context.startActivity(intent);
    }

    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the app-details settings page is opened for this package through a package
        // URI; on API 8 and below the older settings component is named directly with the package
        // as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }
}
