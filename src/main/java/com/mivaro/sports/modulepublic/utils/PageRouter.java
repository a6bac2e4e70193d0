package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.IntentRouter;
import com.mivaro.view.webview.UniformWebViewActivity;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

/**
 * Opens pages of the host app: the login page (the one named by LoginActions.loginActivityClass,
 * see IntentRouter.signInIntent), links in the in-app web view, and app links
 * (pptvsports://page/...) for whoever handles them.
 */
public class PageRouter {

    /** Target of a link opened in the in-app web view. */
    public static final String TARGET_INNERLINK = "innerlink";
    /** Target of an app link (pptvsports://...). */
    public static final String TARGET_NATIVE = "native";

    private PageRouter() {
    }

    /**
     * Opens the login page; nothing happens without a context (e.g. a detached fragment's
     * activity).
     */
    public static void startLogin(Context context) {
        if (context == null) {
            return;
        }
        IntentRouter.startSignIn(context);
    }

    /**
     * Opens url as its target says: "native" as an app link, anything else in the web view. A
     * link that needs login opens the login page instead while nobody is logged in.
     */
    public static void openUrl(String url, Context context, String target, boolean needLogin) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (needLogin && !PPUserAccessManager.isLogin()) {
            startLogin(context);
            return;
        }
        if (TARGET_NATIVE.equals(target)) {
            navigate(context, url);
        } else {
            openWebPage(context, url, null);
        }
    }

    /**
     * Like openUrl with the web view as target; the web page gets the version it was linked for.
     */
    public static void openUrlWithVersion(String url, Context context, String version, boolean needLogin,
                                          String cmsVersion) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (needLogin && !PPUserAccessManager.isLogin()) {
            startLogin(context);
            return;
        }
        openWebPage(context, url, TextUtils.isEmpty(version) ? cmsVersion : version);
    }

    /**
     * Web links open in the web view; other links (pptvsports://page/...) go to the app's screen
     * that handles them, if one does.
     */
    public static void navigate(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            openWebPage(context, url, null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    private static void openWebPage(Context context, String url, String version) {
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        if (!TextUtils.isEmpty(version)) {
            bundle.putString("version", version);
        }
        UniformWebViewActivity.start(context, bundle);
    }
}
