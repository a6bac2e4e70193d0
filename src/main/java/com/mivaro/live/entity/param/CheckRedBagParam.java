/*
 * GET request to /common/queryEvent.do on CommonConstants.HOST, parsed as CheckRedBagResult.
 * matchId, sectionid and flag are public strings left for the caller to set. The field sectionid
 * is written in lower case, unlike sectionId in other params here.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.CheckRedBagResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 检查参数标识
 */
public class CheckRedBagParam extends JGetParams {

    public String matchId;
    public String sectionid;
    public String flag;

    @Override
    public String getAction() {
        return "/common/queryEvent.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CheckRedBagResult.class;
    }


    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
