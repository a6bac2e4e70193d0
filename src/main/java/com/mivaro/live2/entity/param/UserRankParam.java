/*
 * GET parameters for CommonConstants.MVP_USER_RANK_URL with an empty action and MVPGuessUserRank
 * as the result type, taking only a matchId string set by the caller.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.MVPGuessUserRank;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class UserRankParam extends JGetParams {

    public String matchId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return CommonConstants.MVP_USER_RANK_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MVPGuessUserRank.class;
    }

}
