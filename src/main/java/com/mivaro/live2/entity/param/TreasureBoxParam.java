/*
 * GET parameters whose host is the public hostUrl field, with an empty action and
 * TreasureBoxResult as the result type; getHost returns null until hostUrl is assigned.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.TreasureBoxResult;

public class TreasureBoxParam extends JGetParams {
    @JsonIgnore
    public String hostUrl;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return TreasureBoxResult.class;
    }

    @Override
    public String getHost() {
        return hostUrl;
    }
}
