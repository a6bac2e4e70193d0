/*
 * Posts to /gift/cash/match/grap.do on CommonConstants.HOST and has the reply parsed as
 * CashGrabRedBagResult. Unlike the GET-based params beside it, it extends JPostParams. Its public
 * string fields have no defaults, so any the caller leaves unset stay null.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.CashGrabRedBagResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 现金红包抢红包
 */
public class CashGrabRedBagParam extends JPostParams {

    public String actId;
    public String username;
    public String token;
    public String secureCode;
    public String appVersion;
    public String app;
    public String detect;

    @Override
    public String getAction() {
        return "/gift/cash/match/grap.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CashGrabRedBagResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
