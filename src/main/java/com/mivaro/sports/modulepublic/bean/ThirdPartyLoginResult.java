package com.mivaro.sports.modulepublic.bean;

import com.android.volley.pojos.result.IResult;

/**
 * The sign-in service's answer: errorCode 0 on success, with the URL-encoded redirect address.
 */
public class ThirdPartyLoginResult extends IResult {

    public int errorCode;
    public Result result;

    public static class Result {
        public String redirectUrl;
    }
}
