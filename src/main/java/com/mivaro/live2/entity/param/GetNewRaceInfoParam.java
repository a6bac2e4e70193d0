/*
 * Describes a GET request whose host is whatever reqUrl holds, with an empty action. The result
 * type is GetNewRaceInfoResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.GetNewRaceInfoResult;

public class GetNewRaceInfoParam extends JGetParams {

    /**
     * transient, so Java serialization skips it; it must be set before getHost is called, or the
     * host is null.
     */
    public transient String reqUrl;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GetNewRaceInfoResult.class;
    }

    @Override
    public String getHost() {
        return reqUrl;
    }
}
