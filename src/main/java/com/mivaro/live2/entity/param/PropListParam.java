/*
 * GET parameters for SportsServiceUrls.propsListActiveUrl with an empty action and PropListResult
 * as the result type, taking only group; PropInfoParam adds propId beside the same group field and
 * uses another host.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.PropListResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/**
 * description :
 * 道具列表参数对象
 */

public class PropListParam extends JGetParams {

    public String group;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.propsListActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PropListResult.class;
    }
}
