package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.IntentRouter;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

/**
 * Opens pages of the host app: the login page (the one named by LoginActions.loginActivityClass, see
 * IntentRouter.signInIntent) and links, by their middleware: "innerlink" in the module's web page,
 * "outlink" in the browser, "native" as an app page (pptvsports://page/...).
 */
public class PageRouter {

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

    /** The module's web page, by name: it hosts players and so is not linked in here. */
    static final String WEB_PAGE = "com.mivaro.view.webview.UniformWebViewActivity";

    /**
     * Opens url as its middleware says; with needLogin and nobody signed in, the login page opens
     * instead. Nothing happens without a context or a url.
     */
    public static void openUrl(String url, Context context, String middleware, boolean needLogin) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (needLogin && !PPUserAccessManager.isLogin()) {
            startLogin(context);
            return;
        }
        Intent intent;
        if ("innerlink".equals(middleware)) {
            intent = new Intent().setClassName(context, WEB_PAGE).putExtra("webview_url", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A link with the middleware and CMS versions it was made for: opened in the module's web page
     * (versions are not checked here).
     */
    public static void openUrlWithVersion(String url, Context context, String middlewareVersion, boolean needLogin,
            String cmsVersion) {
        openUrl(url, context, "innerlink", needLogin);
    }

    /**
     * Opens a push's link: a web link in the module's web page, any other (pptvsports://page/...)
     * as an app page.
     */
    public static void navigate(Context context, String url) {
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        openUrl(url, context, "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? "innerlink" : "native", false);
    }
}
