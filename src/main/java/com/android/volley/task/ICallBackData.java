package com.android.volley.task;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;

/** Receives a request's outcome on the main thread. */
public interface ICallBackData {

    /** The parsed response, whatever its retCode (null for an empty body). */
    void resolveResultData(IResult result);

    /** Network failure, timeout, non-2xx status or a body that could not be parsed. */
    void onRequestError(VolleyError error);

    Context getContext();
}
