// Stand-in (stubs/) for okhttputils (com.zhy.http.okhttp, not served here), handing on to OkHttp.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Stands in for okhttputils' Callback: the outcome of a request, with the request id. */
public abstract class Callback<T> {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
