/*
 * GET parameters for CommonConstants.MVP_GUESS_HOST with the action path
 * mvp/guess/match/orderList.do and MySupportResult as the result type. The caller sets username,
 * token and matchId directly; nothing here checks them.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.MySupportResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class MySupportParam extends JGetParams {

    public String username;
    public String token;
    public String matchId;

    @Override
    public String getAction() {
        return "mvp/guess/match/orderList.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MySupportResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.MVP_GUESS_HOST;
    }
}
