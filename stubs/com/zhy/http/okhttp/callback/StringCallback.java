package com.zhy.http.okhttp.callback;

/** Stands in for okhttputils' StringCallback: the response as text. */
public abstract class StringCallback extends Callback<String> {
}
