/*
 * GET request to /gift/grab.do on CommonConstants.HOST, parsed as GrabRedBagResult. It carries
 * ppid and a numeric giftId; because giftId is a long, an unset value is 0 rather than null.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.GrabRedBagResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 抢红包接口
 */
public class GrabRedBagParam extends JGetParams {


    public String ppid;
    public long giftId;

    @Override
    public String getAction() {
        return "/gift/grab.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GrabRedBagResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
