/*
 * GET parameters aimed at SportsServiceUrls.userBagActiveUrl with an empty action and
 * PropBackResult as the result type; it declares no fields of its own, so every instance is alike.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.PropBackResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/**
 * description :
 * 道具返回列表参数
 */

public class PropBackListParam extends JGetParams {

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.userBagActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PropBackResult.class;
    }
}
