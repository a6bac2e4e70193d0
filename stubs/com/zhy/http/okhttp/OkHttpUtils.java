// Stand-in (stubs/) for okhttputils (com.zhy.http.okhttp, not served here), handing on to OkHttp.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostStringBuilder;

/**
 * Stands in for okhttputils (com.zhy:okhttputils, not served by the registries here): the one entry
 * point the module uses, a POST of a string body. It hands on to OkHttp through the module's shared
 * client (com.mivaro.sports.modulepublic.request.HttpTransport, which applies the sports.server
 * setting) and, like the library, calls back on the main thread.
 */
public class OkHttpUtils {

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
