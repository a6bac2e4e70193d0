package com.mivaro.sports.modulepublic.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivaro.live.R;

/**
 * A web page fragment: loads the URL from its arguments ("webview_url", else "URL", else "url")
 * into a BaseWebView (JavaScript on, links open in place, a thin progress bar while loading).
 * With KEY_GO_BACK the back key steps back through the page history first; "webview_keepScreenOn" keeps
 * the window's screen on and "webview_close" shows a close button that closes the page. After the fragment has
 * been paused, refreshWebView() reloads the page (e.g. back from a sign-in or payment page).
 */
public class UniformWebFragment extends Fragment {

    public static final String KEY_GO_BACK = "com.pp.UniformWebFragment.KEY_GO_BACK";

    protected BaseWebView mWebView;
    protected ProgressBar mProgressBar;
    private String url;
    private boolean refreshTag;

    public static UniformWebFragment newInstance(Bundle bundle) {
        UniformWebFragment fragment = new UniformWebFragment();
        fragment.setArguments(bundle != null ? bundle : new Bundle());
        return fragment;
    }

    /** The page URL given in the arguments, or null. */
    public String getUrl() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        String value = args.getString("webview_url");
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            value = args.getString("URL");
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
                value = args.getString("url");
            }
        }
        return value;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mp_uniform_web_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    protected void initView(View rootView) {
        mWebView = (BaseWebView) rootView.findViewById(R.id.home_image_text_webview);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.mp_web_progress);
        mWebView.setUserAgent(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
        if (getArguments() != null && getArguments().getBoolean("webview_keepScreenOn")) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (getArguments() != null && getArguments().getBoolean("webview_close")) {
            View close = rootView.findViewById(R.id.mp_web_close);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        final boolean goBack = getArguments() != null && getArguments().getBoolean(KEY_GO_BACK, false);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (goBack && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    /** Loads the page once initView (a subclass's JavaScript interfaces too) has run: a page gets the interfaces added before its load. */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        initExtra();
    }

    /** Runs once the view exists, after initView. */
    protected void initExtra() {
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshTag = true;
    }

    /** Reloads the page if the fragment was paused since it was last shown. */
    public void refreshWebView() {
        if (mWebView == null || !refreshTag) {
            return;
        }
        refreshTag = false;
        if (mWebView.getUrl() != null) {
            mWebView.reload();
        } else if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** Clears the pending reload (the host is going away). */
    public void reSetRefreshTag() {
        refreshTag = false;
    }

    public boolean isRefreshPending() {
        return refreshTag;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
