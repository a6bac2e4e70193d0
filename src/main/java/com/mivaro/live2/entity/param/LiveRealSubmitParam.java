/*
 * POST parameters sent to LiveApiUrls.GOLD_BETTING_PROD_URL with an empty action and
 * LiveRealSubmitResult as the result type. The caller fills questionId, optionId and goldNum
 * directly, all as strings.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.LiveRealSubmitResult;

public class LiveRealSubmitParam extends JPostParams {

    public String questionId;
    public String optionId;
    public String goldNum;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveRealSubmitResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.GOLD_BETTING_PROD_URL;
    }

}
