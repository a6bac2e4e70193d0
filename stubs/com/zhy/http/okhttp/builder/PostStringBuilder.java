// Stand-in (stubs/) for okhttputils (com.zhy.http.okhttp, not served here), handing on to OkHttp.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;

/** Stands in for okhttputils' PostStringBuilder: url, media type and content of a string POST. */
public class PostStringBuilder {

    private String url;
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
    private String content = "";

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, mediaType, content);
    }
}
