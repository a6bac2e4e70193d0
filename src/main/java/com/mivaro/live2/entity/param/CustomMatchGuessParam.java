/*
 * Describes a GET request to LiveApiUrls.GUESS_DETAIL_URL with an empty action, carrying matchId.
 * The result type is CustomMatchGuessEntity.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.CustomMatchGuessEntity;

/**
 * 自定义竞猜接口入参
 *
 */

public class CustomMatchGuessParam extends JGetParams {

    /**
     * Public so the caller can set it directly before the request is issued.
     */
    public String matchId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.GUESS_DETAIL_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CustomMatchGuessEntity.class;
    }

}
