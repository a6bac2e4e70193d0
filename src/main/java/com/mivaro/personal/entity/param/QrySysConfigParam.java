/*
 * Describes the system config query as a GET with no fields of its own. The action path is fixed,
 * the host comes from CommonConstants, and QrySysConfigResult is named as the type the reply maps
 * to.
 */
package com.mivaro.personal.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.personal.entity.result.QrySysConfigResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 查询系统参数
 */

public class QrySysConfigParam extends JGetParams {

    @Override
    public String getAction() {
        return "/sys/config/get";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return QrySysConfigResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.SYS_CONFIG_HOST;
    }


}
