package com.mivaro.live.entity.result;

import com.android.volley.pojos.result.IResult;

/** The envelope of the newer endpoints: retCode "0" is success, retMsg the server's message. */
public class NewBaseResult extends IResult {
    public String retCode;
    public String retMsg;
}
