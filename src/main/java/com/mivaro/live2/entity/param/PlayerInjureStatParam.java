/*
 * GET parameters for LiveApiUrls.SHARE_PAGE_URL with an empty action and PlayerInjureStatEntity as
 * the result type, carrying matchId and playerId as caller-set strings; its fields match
 * PlayerStatParam but the host differs.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.PlayerInjureStatEntity;

public class PlayerInjureStatParam extends JGetParams {

    public String matchId;
    public String playerId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.SHARE_PAGE_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PlayerInjureStatEntity.class;
    }
}
