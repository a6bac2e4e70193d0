package com.zalnera.module.login.utils;

import com.android.volley.pojos.params.IParams;
import com.android.volley.task.ICallBackData;
import com.mivaro.sports.modulepublic.request.RequestManager;

/** Sends a param the way RequestManager does, for the sign-in module's callers. */
public class HttpRequestHelper {

    private final RequestManager manager;

    public HttpRequestHelper(ICallBackData callBack) {
        manager = new RequestManager(callBack);
    }

    public void request(IParams params) {
        manager.sendRequest(params);
    }
}
