/*
 * GET parameters for SportsServiceUrls.slPlusActiveUrl with action /illustrate/getMessage.do and
 * PicTextResult as the result type, taking only a channelId; PicTextHistoryParam reuses the same
 * host and result type with another action.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.PicTextResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/**
 * description :
 * 图文直播请求参数对象
 */

public class PicTextParam extends JGetParams {
    public String channelId;

    @Override
    public String getAction() {
        return "/illustrate/getMessage.do";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.slPlusActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PicTextResult.class;
    }

}
