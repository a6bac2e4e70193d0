package com.mivaro.sports.modulepublic.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The module's WebView: JavaScript and DOM storage on, pages open inside the view, mixed content
 * allowed; setUserAgent(true) marks requests as coming from the app; execJsScript runs a
 * "javascript:..." snippet in the page.
 */
public class BaseWebView extends WebView {

    /** Appended to the user agent so pages can tell they run inside the app. */
    public static final String APP_UA_MARK = " PPTVSports";

    private String baseUserAgent;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        baseUserAgent = settings.getUserAgentString();
        setWebViewClient(new WebViewClient());
    }

    public void setUserAgent(boolean appMarked) {
        String base = baseUserAgent == null ? "" : baseUserAgent;
        getSettings().setUserAgentString(appMarked ? base + APP_UA_MARK : base);
    }

    /** Runs a script such as "javascript:activeClose()" in the current page. */
    public void execJsScript(String script) {
        if (script == null) {
            return;
        }
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(js, null);
        } else {
            loadUrl("javascript:" + js);
        }
    }
}
