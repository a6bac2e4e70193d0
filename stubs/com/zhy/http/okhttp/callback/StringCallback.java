// Stand-in (stubs/) for okhttputils (com.zhy.http.okhttp, not served here), handing on to OkHttp.
package com.zhy.http.okhttp.callback;

/** Stands in for okhttputils' StringCallback: the response as text. */
public abstract class StringCallback extends Callback<String> {
}
