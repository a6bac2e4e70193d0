package com.android.volley.request;

import com.android.volley.pojos.result.IResult;

/** The common envelope of the app's responses. */
public class BaseResult extends IResult {
    public String retCode;
    public String retMsg;
}
