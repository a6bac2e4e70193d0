/*
 * Extends the shared web fragment so page script can report a tapped item. A bridge object
 * registered as "livejscallback" passes the string from either of its two script methods to
 * notifyInjuryClicked, which hands it to the listener set through setInjuryListener. After setup
 * the fragment also posts an RxBus event, half a second later, saying child fragments are ready.
 */
package com.mivaro.live2.logic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.hwangjr.rxbus.RxBus;
import com.mivaro.sports.modulepublic.R;
import com.mivaro.sports.modulepublic.web.BaseWebView;
import com.mivaro.sports.modulepublic.web.UniformWebFragment;

public class LiveWebFragment extends UniformWebFragment {
    private BaseWebView webView;
    /**
     * Always asks for go-back handling; the declared return type is the base class, though the
     * instance is a LiveWebFragment.
     */
    public static UniformWebFragment newInstance2(Bundle bundle) {
        return newInstanceWithGoBack(bundle, true);
    }

    public static LiveWebFragment newInstanceWithGoBack(Bundle bundle, boolean isWeb) {
        LiveWebFragment answerFragment = new LiveWebFragment();
        // With a null bundle no go-back flag is stored and the fragment gets null arguments.
        if (bundle != null) {
            bundle.putBoolean("com.pp.UniformWebFragment.KEY_GO_BACK", isWeb);
        }
        answerFragment.setArguments(bundle);
        return answerFragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        webView = (BaseWebView) rootView.findViewById(R.id.home_image_text_webview);
        // The bridge is registered only if the web view id was found in the layout; otherwise
        // addJsInterface does nothing.
        JsBridge bridge = new JsBridge();
        bridge.setCallback(new JsCallbackListener() {
            @Override
            public void onCallback(String data) {
                notifyInjuryClicked(data);
            }
        });
        addJsInterface(bridge, "livejscallback");
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    public void setInjuryListener(InjuryListener injuryListener) {
        this.injuryListener = injuryListener;
    }

    private InjuryListener injuryListener;

    private interface JsCallbackListener {
        void onCallback(String data);
    }

    private static class JsBridge {
        private JsCallbackListener callback;

        void setCallback(JsCallbackListener callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void onInjuryPlayerClicked(String playerName) {
            if (callback != null) {
                callback.onCallback(playerName);
            }
        }

        @JavascriptInterface
        public void onJsCallback(String data) {
            if (callback != null) {
                callback.onCallback(data);
            }
        }
    }

    public interface InjuryListener {
        void onInjuryClicked(String playerName);
    }

    /**
     * The listener may be unset; the value is logged either way.
     */
    private void notifyInjuryClicked(String playerName) {
        if (injuryListener != null) {
            injuryListener.onInjuryClicked(playerName);
        }
        Log.d("LiveWebFragment", "onInjuryPlayerClicked " + playerName);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        postChildrenReady();
    }

    /**
     * 延迟通过RxBus通知子fragment已就绪
     */
    private void postChildrenReady() {
        // Handler() binds to the looper of the calling thread, so the event is posted on that
        // thread after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.get().post("tag_children_fragment_ready", "");
            }
        }, 500);
    }
}
