/*
 * GET parameters for LiveApiUrls.BARRAGE_URL with an empty action and TreasureRewardMsgResult as
 * the result type, keyed only by treasureId, the same field TreasureQueryUserStateParam uses.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.TreasureRewardMsgResult;

public class TreasureRewardMsgParam extends JGetParams {

    public String treasureId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return TreasureRewardMsgResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.BARRAGE_URL;
    }
}
