// Stand-in (stubs/) for okhttputils (com.zhy.http.okhttp, not served here), handing on to OkHttp.
package com.zhy.http.okhttp.request;

import com.mivaro.sports.modulepublic.request.HttpTransport;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stands in for okhttputils' RequestCall: enqueues the POST; a failure or a non-2xx status goes to
 * onError, the body of a 2xx answer to onResponse, both on the main thread.
 */
public class RequestCall {

    private final String url;
    private final MediaType mediaType;
    private final String content;

    public RequestCall(String url, MediaType mediaType, String content) {
        this.url = url;
        this.mediaType = mediaType;
        this.content = content;
    }

    /**
     * This stub gives no onBefore, onAfter or progress calls and always passes id 0 to the
     * callback, where okhttputils passes the id set on its builder.
     */
    public void execute(final Callback<String> callback) {
        final Call call;
        try {
            call = HttpTransport.client().newCall(HttpTransport.request(url)
                    .post(RequestBody.create(mediaType, content == null ? "" : content)).build());
        } catch (final RuntimeException e) {
            HttpTransport.onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e, 0);
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                HttpTransport.onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                Exception failure = null;
                String body = null;
                try {
                    body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        failure = new IOException("request failed, response code is: " + response.code());
                    }
                } catch (IOException e) {
                    failure = e;
                } finally {
                    response.close();
                }
                final Exception error = failure;
                final String text = body;
                HttpTransport.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onError(call, error, 0);
                        } else {
                            callback.onResponse(text, 0);
                        }
                    }
                });
            }
        });
    }
}
