package com.mivaro.statistics.tools;

import android.webkit.WebView;

import com.mivaro.sports.modulepublic.request.HttpTransport;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The factory of the module's own OkHttp clients and calls, and of web view loads. */
public class SNInstrumentation {

    /** A builder on the shared client, so its clients go where the request layer's do. */
    public static OkHttpClient.Builder newBuilder3() {
        return HttpTransport.client().newBuilder();
    }

    public static Call newCall3(OkHttpClient client, Request request) {
        String url = request.url().toString();
        String resolved = HttpTransport.resolve(url);
        if (!url.equals(resolved)) {
            request = request.newBuilder().url(resolved).build();
        }
        return client.newCall(request);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(HttpTransport.resolve(url));
    }
}
