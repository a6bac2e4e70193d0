/*
 * Asks /server/status.do on CommonConstants.SECONDARY_HOST for server status, parsed as
 * GetServerStatusResult. It has no fields, and like GetLiveDetialParam it returns true from both
 * getExtFlag and getExtFlag2.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.GetServerStatusResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class GetServerStatusParam extends JGetParams {


    @Override
    public String getAction() {
        return "/server/status.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GetServerStatusResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.SECONDARY_HOST;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
