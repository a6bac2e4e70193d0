package com.mivaro.sports.modulepublic.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.annotation.JsonIgnore;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one HTTP client, JSON mapper and main-thread hand-over of the module's transports
 * (RequestManager, HttpClient2, HttpRequestManager, OkHttpUtils, SNInstrumentation, HttpUploader).
 *
 * The setting: when the system property {@code sports.server} holds a base such as
 * {@code http://127.0.0.1:8080}, {@link #resolve} sends every URL there, keeping the original host
 * as the first path segment ({@code http://live-sit.example/slsp-web/a.do?x=1} becomes
 * {@code http://127.0.0.1:8080/live-sit.example/slsp-web/a.do?x=1}); relative URLs and an empty
 * URL go to the base as they are. Without the setting URLs stay as built.
 */
public final class HttpTransport {

    public static final String SERVER_PROPERTY = "sports.server";

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(JsonIgnore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private static OkHttpClient client;
    private static Handler mainHandler;

    private HttpTransport() {
    }

    /** The request URL after the {@code sports.server} setting; null stays null. */
    public static String resolve(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (url.startsWith(base + "/") || url.equals(base)) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme > 0 && url.substring(0, scheme).matches("(?i)https?|wss?")) {
            String rest = url.substring(scheme + 3);
            int end = rest.length();
            for (char c : new char[]{'/', '?', '#'}) {
                int i = rest.indexOf(c);
                if (i >= 0 && i < end) {
                    end = i;
                }
            }
            String authority = rest.substring(0, end);
            int at = authority.lastIndexOf('@');
            String host = authority.substring(at + 1);
            int colon = host.lastIndexOf(':');
            if (colon > 0 && !host.endsWith("]")) {
                host = host.substring(0, colon);
            }
            String tail = rest.substring(end);
            return base + "/" + host + (tail.startsWith("/") ? tail : "/" + tail);
        }
        return base + (url.startsWith("/") ? url : "/" + url);
    }

    /** A request builder for the resolved URL; throws IllegalArgumentException for a URL that can't be sent. */
    public static Request.Builder request(String url) {
        String resolved = resolve(url);
        if (resolved == null || HttpUrl.parse(resolved) == null) {
            throw new IllegalArgumentException("unusable url: " + url);
        }
        return new Request.Builder().url(resolved);
    }

    /** The shared client; it also resolves absolute URLs that callers put into their own requests. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String url = request.url().toString();
                            String resolved = resolve(url);
                            if (!url.equals(resolved)) {
                                request = request.newBuilder().url(resolved).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return client;
    }

    /** Gson that leaves out @JsonIgnore fields both ways (and transient/static ones, as Gson does). */
    public static Gson gson() {
        return GSON;
    }

    public static synchronized void onMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
