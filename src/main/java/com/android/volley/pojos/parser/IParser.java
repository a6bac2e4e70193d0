package com.android.volley.pojos.parser;

import com.android.volley.pojos.result.IResult;

/** Turns a response body into the request's result class. */
public interface IParser {

    IResult parse(String body, Class<? extends IResult> resultClass) throws Exception;
}
