/*
 * GET parameters for LiveApiUrls.GIFT_USER_LIST_URL with an empty action and
 * RedPocketRainRecordResult as the result type; giftRainActivityId is the only field and stays
 * null unless the caller sets it.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.RedPocketRainRecordResult;

/**
 * description :
 * 红包雨中奖记录列表参数
 */

public class RedPocketRainRecordParam extends JGetParams {

    public String giftRainActivityId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.GIFT_USER_LIST_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RedPocketRainRecordResult.class;
    }
}
