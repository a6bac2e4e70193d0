/*
 * GET request description for the gift jump statistics call. It carries a giftId field, returns a
 * fixed action path and the gift statistics host from CommonConstants, and names the plain
 * BaseResult as its result type.
 */
package com.mivaro.personal.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class JumpEBuyStatisticsParam extends JGetParams {

    public long giftId;

    @Override
    public String getAction() {
        return "/gift/jumpStatis.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return BaseResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.GIFT_STATISTICS_HOST;
    }


}
