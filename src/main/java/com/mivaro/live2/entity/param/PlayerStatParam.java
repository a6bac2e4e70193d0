/*
 * GET parameters for LiveApiUrls.PLAYER_STAT_URL with an empty action and PlayerStatEntity as the
 * result type; the caller sets matchId and playerId directly, both as strings.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.PlayerStatEntity;

public class PlayerStatParam extends JGetParams {

    public String matchId;
    public String playerId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.PLAYER_STAT_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PlayerStatEntity.class;
    }
}
