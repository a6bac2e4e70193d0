/*
 * Describes a POST request, extending JPostParams, to LiveApiUrls.GRAB_GIFT_URL with an empty
 * action. Its public string fields carry the reward-claim values, including sign, and the result
 * type is GetRedPocketRewardResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.GetRedPocketRewardResult;

public class GetRedPocketRewardParam extends JPostParams {

    /**
     * Every field starts as null and must be filled in by the caller.
     */
    public String deviceToken;
    public String giftNum;
    public String srcStr;
    public String giftRainGiftId;
    public String sign;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.GRAB_GIFT_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GetRedPocketRewardResult.class;
    }

}
