/*
 * GET parameters for SportsServiceUrls.propsDetailActiveUrl with an empty action and
 * PropInfoResult as the result type, carrying group and propId set by the caller.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.PropInfoResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/**
 * description :
 * 道具详情信息参数
 */

public class PropInfoParam extends JGetParams {

    public String group;
    public String propId;


    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.propsDetailActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PropInfoResult.class;
    }

    /**
     * Overrides the base timeout value with 3000, the same value SyncMsgParam uses.
     */
    @Override
    public int getTimeOut() {
        return 3000;
    }
}
