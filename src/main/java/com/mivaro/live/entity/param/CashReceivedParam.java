/*
 * GET request to /gift/cash/query/totalReward.do on CommonConstants.HOST, parsed as
 * CashReceivedResult. The caller sets token, actId and username directly on the public fields, and
 * nothing here validates them, so unset fields remain null.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.CashReceivedResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 现金已领取接口
 */
public class CashReceivedParam extends JGetParams {
    public String token;
    public String actId;
    public String username;

    @Override
    public String getAction() {
        return "/gift/cash/query/totalReward.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CashReceivedResult.class;
    }


    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
