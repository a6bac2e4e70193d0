/*
 * Wraps a WebView built in code inside an inflated frame that also holds a loading indicator and
 * can host an error view. loadUrl clears any error view, shows the indicator and remembers the URL
 * so retryListener can load it again. The indicator is hidden when a page finishes or progress
 * passes 95. Hosts forward onResume and onPause and call release when done, after which the web
 * view is gone. showErrorView inflates an error layout whose retry, feedback and back buttons
 * depend on the error code and flags.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.font.PlayerUtils;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.widget.LoadingView;
import com.mivaro.statistics.tools.SNInstrumentation;

public class WebViewPlayView extends FrameLayout {

    private final String TAG = WebViewPlayView.class.getSimpleName();
    private LoadingView loadingView;
    private WebView webView;
    private FrameLayout contentLayout;
    private String url;
    /**
     * Reloads the last URL given to loadUrl; it is the retry action handed to showErrorView.
     */
    RetryListener retryListener = new RetryListener() {
        @Override
        public void onRetry() {
            loadUrl(url);
        }
    };

    public WebViewPlayView(Context context) {
        super(context);
        initViews();
        initWebView();
    }

    private void initViews() {
        // The web view uses this view's context and goes into content_layout, which the inflated
        // layout must provide along with loadingView.
        webView = new WebView(getContext()) ;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_web_view_play, this);
        loadingView = rootView.findViewById(R.id.loadingView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout = rootView.findViewById(R.id.content_layout);
        contentLayout.addView(webView,params);
    }

    private void initWebView() {
        configureSettings(webView);
        webView.setWebViewClient(new PlayWebViewClient());
        webView.setWebChromeClient(new PlayChromeClient());

    }

    /**
     * Must not be called after release, which nulls the web view; the same holds for onPause.
     */
    public void onResume(){
        webView.onResume();
    }

    public void release(){
        // A second call does nothing, because the field is nulled at the end.
        if (webView != null) {
            // detach the web view from its parent before destroying it
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ViewGroup view = (ViewGroup) viewParent;
                view.removeView(webView);
            }

            // History and cache are cleared and a blank page loaded, so the old page is unloaded
            // before destroy.
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    public void onPause(){
        webView.onPause();
    }

    public void loadUrl(String url){
        // Empty or null URLs are ignored, leaving the page, the error view and the stored url
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        removeErrorView(contentLayout);
        setLoadingVisible(true);
        this.url = url;

        // After release the URL is still stored and the loader shown, but nothing loads.
        if (webView != null) {
            SNInstrumentation.loadUrl(webView,url);
        }
    }

    /**
     * Error codes for showErrorView: ERROR_RETRY turns the icon into a retry button, ERROR_NETWORK
     * sets the network icon, and any other code such as ERROR_GENERIC keeps the layout's icon.
     */
    public static final int ERROR_NETWORK = 111;
    public static final int ERROR_RETRY = 222;
    public static final int ERROR_GENERIC = 999;

    /**
     * Returns null after release.
     */
    public String getUrl() {
        return webView != null ? webView.getUrl() : null;
    }


    /**
     * Enables JavaScript, DOM storage and script-opened windows, and fits the page to the view
     * width with pinch zoom but no on-screen zoom buttons. It also bypasses the cache and, on API
     * 21 and above, allows mixed content.
     */
    private void configureSettings(WebView webView) {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setBuiltInZoomControls(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccess(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Removes the error view only when it is a direct child of the given parent; nested matches
     * and non-ViewGroup parents are left alone.
     */
    private void removeErrorView(ViewParent fromViewParent) {
        if (fromViewParent == null || !(fromViewParent instanceof ViewGroup)) {
            return;
        }
        final ViewGroup toViewParent = (ViewGroup) fromViewParent;
        View errorView = toViewParent.findViewById(R.id.playerNewErrorView);
        if (errorView != null && errorView.getParent() == toViewParent) {
            toViewParent.removeView(errorView);
        }
    }

    /**
     * Any earlier direct-child error view is removed first, so at most one is shown; the new one
     * is added after the parent's other children, and a context implementing ErrorListener
     * receives the message.
     */
    private void showErrorView(ViewParent fromViewParent, int errorCode, boolean isHideBack, boolean isHideFeedback, final RetryListener retryListener) {
        if (fromViewParent == null || !(fromViewParent instanceof ViewGroup)) {
            return;
        }
        final ViewGroup toViewParent = (ViewGroup) fromViewParent;
        View errorView = toViewParent.findViewById(R.id.playerNewErrorView);
        if (errorView != null && errorView.getParent() == toViewParent) {
            toViewParent.removeView(errorView);
        }
        errorView = LayoutInflater.from(toViewParent.getContext()).inflate(R.layout.player_new_errroview, toViewParent, false);
        TextView errorMsg = errorView.findViewById(R.id.error_text);
        ImageView errorImg = errorView.findViewById(R.id.img_tip);
        // Only the retry code gets a click action on the icon; the network code only changes its
        // image.
        if(errorCode == ERROR_RETRY){
            errorImg.setImageResource(R.drawable.player_error_refresh);
            errorImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        } else if(errorCode == ERROR_NETWORK){
            errorImg.setImageResource(R.drawable.player_net_error);
        }
        TextView errorFeedback = errorView.findViewById(R.id.tv_feedback);
        if (isHideFeedback) {
            errorFeedback.setVisibility(View.GONE);
        } else {
            errorFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerUtils.refreshPlayer(toViewParent.getContext());
                }
            });
        }
        if (isHideBack) {
            errorView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        } else {
            errorView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back works only when the parent's context is an Activity; otherwise the tap
                    // does nothing.
                    if (toViewParent.getContext() instanceof Activity) {
                        ((Activity) toViewParent.getContext()).onBackPressed();
                    }
                }
            });
        }
        errorMsg.setText(getErrorMessage(errorCode));
        toViewParent.addView(errorView);

        if (toViewParent.getContext() instanceof ErrorListener) {
            ((ErrorListener) toViewParent.getContext()).onErrorShown(getErrorMessage(errorCode));
        }
    }

    /**
     * ERROR_NETWORK gives the network-unavailable message, and every other code gives the
     * tap-to-retry message.
     */
    private static String getErrorMessage(int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case ERROR_NETWORK:
                errorMessage = "当前网络不可用，请检查你的网络设置";
                break;
            default:
                errorMessage = "无法加载视频，点击重试";
                break;
        }
        return errorMessage;
    }

    private void setLoadingVisible(boolean visible){
        if (loadingView != null) {
            if (visible) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    public interface RetryListener {
        public void onRetry();

    }

    public interface ErrorListener {
        public void onErrorShown(String message);
    }
    private class PlayWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            setLoadingVisible(false);
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }


    private class PlayChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the loader once progress exceeds 95, e.g. at 96, without waiting for
            // onPageFinished.
            if (newProgress > 95) {
                setLoadingVisible(false);
            }
        }
    }
}
