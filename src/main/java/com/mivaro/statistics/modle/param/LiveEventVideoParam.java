/*
 * Parameters for a GET request whose result is parsed as LiveEventVideoResult. The action is
 * empty, and ids is the only added field.
 */
package com.mivaro.statistics.modle.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.statistics.modle.LiveEventVideoResult;

public class LiveEventVideoParam extends JGetParams {

    public String ids;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveEventVideoResult.class;
    }
}
