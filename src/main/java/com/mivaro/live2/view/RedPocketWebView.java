/*
 * Hosts the red-pocket rain page in a BaseWebView, with a text line above it. The caller sets the
 * orientation and the rain id and token, then showContent loads the page. On attach the view calls
 * the page's startRain with the login state, an orientation flag and the escaped id and token; on
 * detach it calls activeClose. Tap counts the page reports through the redPocketCallback bridge go
 * to the PropDialogListener on the UI thread.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live2.logic.chatroom.PropDialogListener;
import com.mivaro.sports.modulepublic.web.BaseWebView;

/**
 *
 * 红包雨
 */
public class RedPocketWebView extends LinearLayout {
    private BaseWebView webView;
    private TextView contentView;

    private PropDialogListener finishedListener;
    private Context context;
    /**
     * Read only when the view is attached, so setOriention must be called before attaching to take
     * effect.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;//是否是横屏模式
    public String rainId = "";
    public String rainToken = "";

    /**
     * Empty or null arguments keep the previous values, so the fields start as "" and never become
     * null through this setter.
     */
    public void setRainParams(String rainId, String rainToken) {
        if (!TextUtils.isEmpty(rainId)) {
            this.rainId = rainId;
        }
        if (!TextUtils.isEmpty(rainToken)) {
            this.rainToken = rainToken;
        }
    }

    public RedPocketWebView(Context context) {
        this(context, null);
    }

    public RedPocketWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPocketWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.red_pocket_webview_layout, this, true);
        contentView = findViewById(R.id.content_tv);
        webView = findViewById(R.id.red_pocket_webview);
        // Exposes a RedPocketCallback to page scripts under the name redPocketCallback.
        webView.addJavascriptInterface(new RedPocketCallback(), "redPocketCallback");
        webView.setUserAgent(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs the page's close hook before the base detach. The listener is cleared afterwards,
        // so bridge calls that arrive later find it null.
        webView.execJsScript("javascript:activeClose()");
        super.onDetachedFromWindow();
        finishedListener = null;
    }

    public void release() {
        // Must be the last call on this view: webView is null afterwards, and the attach and
        // detach hooks dereference it.
        removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String logined = PPUserAccessManager.isLogin() ? "1" : "0";
        // The login flag is an unquoted 1 or 0; the orientation flag, id and token are
        // single-quoted strings. Example: startRain(1,'0','abc','xyz') for a logged-in viewer in
        // portrait.
        webView.execJsScript(String.format("javascript:startRain(%s,'%s','%s','%s')", logined,
                orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0", escapeJs(rainId), escapeJs(rainToken)));
    }

    // 转义后再放入JS单引号字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled again. Example: a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void showContent(SpannableStringBuilder cotnentSpan, String webUrl) {
        contentView.setText(cotnentSpan);
        webView.loadUrl(webUrl);
    }


    /**
     * 设置回调
     */
    public void setFinishedCallBack(PropDialogListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    public void setOriention(int type) {
        this.orientation = type;
    }

    public class RedPocketCallback {
        @JavascriptInterface
        public void clickRainCountHandler(String count) {
            // Bridge methods are not called on the UI thread, so the work is posted to this view's
            // thread; the count text is converted with SafeNumberParser.parseInt.
            post(new Runnable() {
                @Override
                public void run() {
                    if (finishedListener != null) {
                        finishedListener.onPropSelected(SafeNumberParser.parseInt(count));
                    }
                }
            });
        }
    }
}
