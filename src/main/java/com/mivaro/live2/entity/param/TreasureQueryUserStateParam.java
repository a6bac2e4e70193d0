/*
 * GET parameters for LiveApiUrls.USER_STATE_URL with an empty action and TreasureUserStateResult
 * as the result type, taking only treasureId; TreasureReportUserStateParam posts to a different
 * URL.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.TreasureUserStateResult;

public class TreasureQueryUserStateParam extends JGetParams {

    public String treasureId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return TreasureUserStateResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.USER_STATE_URL;
    }
}
