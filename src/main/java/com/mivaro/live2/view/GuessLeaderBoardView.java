/*
 * Hosts the guess leaderboard page in a WebView inside an inflated title-bar layout, switching
 * between the page and a no-data layout by load outcome. The caller supplies the URL through
 * setWebUrl and the text for the points popup through setPointDesc. The two inner clients share
 * the loadFailed flag: a page start clears it, a main-frame error sets it and shows no-data, and
 * progress of 95 or more or the page finish shows the WebView only while it is still clear. The
 * close icon posts a DefaultBanner event on RxBus, and the points text opens
 * GuessLeaderBoardPointPop.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mivaro.baseui.log.Logger;
import com.mivaro.live.R;
import com.mivaro.live2.model.DefaultBanner;
import com.mivaro.sports.modulepublic.web.BaseWebView;

public class GuessLeaderBoardView extends LinearLayout implements View.OnClickListener {
    private String logTag = this.getClass().getSimpleName();
    private Context context;
    private BaseWebView webView;
    private LinearLayout noDataLayout;
    private String pointDesc;
    /**
     * Set by onReceivedError and cleared by onPageStarted; it gates both paths that reveal the
     * WebView.
     */
    private boolean loadFailed;

    public GuessLeaderBoardView(Context context) {
        this(context, null);
    }

    public GuessLeaderBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessLeaderBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.info(logTag, "初始化大猜神榜单视图 GuessLeaderBoardView");
        setOrientation(VERTICAL);
        this.context = context;
        initViews();
    }

    /**
     * 设置webview 加载的url
     *
     * @param url
     */
    public void setWebUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void setPointDesc(String pointDesc) {
        this.pointDesc = pointDesc;
    }


    /**
     * 自定义webviewClient 以及 ChromeClient
     */
    private void setupWebViewClients() {
        LeaderBoardWebViewClient leaderBoardWebViewClient = new LeaderBoardWebViewClient();
        webView.setWebViewClient(leaderBoardWebViewClient);
        LeaderBoardChromeClient leaderBoardChromeClient = new LeaderBoardChromeClient();
        webView.setWebChromeClient(leaderBoardChromeClient);
    }

    private void initViews() {
        // The WebView and its clients are set up before inflation, then added into the
        // fl_webview_content frame filling it (-1 is MATCH_PARENT for both sides).
        webView = new BaseWebView(context);
        webView.setUserAgent(true);
        setupWebViewClients();
        // Inflating with this as root attaches the layout to this view and returns this, so the
        // lookups below search the whole view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_guess_leader_board_view, this);
        ImageView closeView = view.findViewById(R.id.iv_guess_title_left_close);
        closeView.setOnClickListener(this);
        TextView pointText = view.findViewById(R.id.tv_guess_point_desc_right);
        pointText.setOnClickListener(this);
        noDataLayout = view.findViewById(R.id.ll_no_data);
        FrameLayout webContent = view.findViewById(R.id.fl_webview_content);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        webContent.addView(webView, layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_guess_title_left_close) {
            // The close icon does not remove this view itself; it posts a DefaultBanner event for
            // subscribers on RxBus.
            RxBus.get().post(new DefaultBanner());
        } else if (v.getId() == R.id.tv_guess_point_desc_right) {
            showPointPop();
        }
    }

    /**
     * set noDataVisible
     *
     * @param flag
     */
    private void setNoDataVisible(boolean flag) {
        if (flag) {
            noDataLayout.setVisibility(VISIBLE);
            webView.setVisibility(GONE);
        } else {
            noDataLayout.setVisibility(GONE);
            webView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns null when the context is not an Activity directly, for example a wrapper, and then
     * showPointPop shows nothing.
     */
    private Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    private void showPointPop() {
        if (getActivity() != null) {
            GuessLeaderBoardPointPop pop = new GuessLeaderBoardPointPop(getActivity(), pointDesc);
            // Shown centred over the window's decor view; outside touch is then turned off,
            // replacing the true the popup set during construction.
            pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            pop.setOutsideTouchable(false);
        }
    }

    private class LeaderBoardWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The platform default of this overload delegates to the String overload below, so
            // link navigation ends up there.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL is handled here, so the WebView does not
            // navigate to it; loadUrl calls from setWebUrl do not pass through this.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset at each page start so an error from an earlier load does not keep the no-data
            // layout up.
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The no-data layout is hidden and the WebView shown once a page finishes without a
            // load error. The progress callback below can do this earlier.
            setNoDataVisible(loadFailed);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            setNoDataVisible(true);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The platform default forwards main-frame errors to the four-argument overload above,
            // which is what sets loadFailed.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on any certificate error instead of proceeding.
            handler.cancel();
        }
    }

    private class LeaderBoardChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reveals the page before onPageFinished once progress reaches 95 of 100; e.g. at 95
            // with no error the WebView shows and no-data hides, while at 80 nothing changes.
            if (newProgress >= 95 && !loadFailed) {
                setNoDataVisible(false);
            }
        }
    }
}
