package com.mivaro.sports.modulepublic.utils;

import android.content.Context;

import com.mivaro.sports.modulepublic.request.HttpTransport;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Fire-and-forget GETs (ad exposure and click pings): the outcome is not reported. */
public class HttpRequestManager {

    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    private HttpRequestManager() {
    }

    /** The context is not needed (callers pass null). */
    public static HttpRequestManager getInstance(Context context) {
        return INSTANCE;
    }

    public void getAsync(String url) {
        try {
            HttpTransport.client().newCall(HttpTransport.request(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (RuntimeException e) {
            // an unusable URL is a ping that cannot be sent
        }
    }
}
