/*
 * GET parameters with an empty action and LiveReportEntity as the result type; getHost is not
 * overridden, so the host comes from the base class, and both ext flags return true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.LiveReportEntity;

public class LiveReportParam extends JGetParams {
    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveReportEntity.class;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }

}
