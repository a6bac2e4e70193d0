/*
 * Fetches gift rain info for sectionId, parsed as GiftRainInfoResult. The whole endpoint comes
 * from LiveApiUrls.GIFT_RAIN_INFO_URL, which is returned as the host, while getAction returns an
 * empty string rather than a path.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.GiftRainInfoResult;
import com.mivaro.live2.config.LiveApiUrls;

/**
 * 红包雨信息接口
 */
public class GiftRainInfoParam extends JGetParams {

    public String sectionId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.GIFT_RAIN_INFO_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GiftRainInfoResult.class;
    }
}
