package com.mivaro.sports.modulepublic.bean;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;

/**
 * Asks the sign-in service for a login redirect into a partner's site (type "suning") for the
 * signed-in user; sent to the request manager's host.
 */
public class ThirdPartyLoginParam extends JGetParams {

    public String type;

    @Override
    public String getAction() {
        return "/thirdparty/login";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return ThirdPartyLoginResult.class;
    }
}
