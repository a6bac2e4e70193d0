/*
 * Describes the VIP info request. The host comes from CommonConstants, isJson is switched off, and
 * the reply is typed as VipInfoResult from the login module.
 */
package com.mivaro.personal.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.zalnera.module.login.result.VipInfoResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class VipInfoParam extends JGetParams {
    @Override
    public String getHost() {
        return CommonConstants.VIP_INFO_HOST;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public boolean isJson() {
        return false;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return VipInfoResult.class;
    }
}
