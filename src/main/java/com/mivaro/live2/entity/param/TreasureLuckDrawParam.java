/*
 * POST parameters for LiveApiUrls.LUCK_DRAW_URL with an empty action and TreasureLuckDrawResult as
 * the result type. All seven fields are public strings filled by the caller; sign is stored as
 * given, not computed here.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.TreasureLuckDrawResult;

public class TreasureLuckDrawParam extends JPostParams {

    public String treasureId;
    public String sectionId;
    public String matchId;
    public String taskId;
    public String deviceToken;
    public String srcStr;
    public String sign;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return TreasureLuckDrawResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.LUCK_DRAW_URL;
    }
}
