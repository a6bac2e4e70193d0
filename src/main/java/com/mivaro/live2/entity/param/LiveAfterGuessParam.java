/*
 * Describes a GET request on CommonConstants.LIVE_AFTER_GUESS_HOST with the fixed action path
 * "/goldGuess/afterLiveGuessInfo.do", carrying matchId. The result type is LiveAfterGuessResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.LiveAfterGuessResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class LiveAfterGuessParam extends JGetParams {

    /**
     * Shares its host with LiveAfterUserParam; the two requests differ only in action path and
     * result type.
     */
    public String matchId;

    @Override
    public String getAction() {
        return "/goldGuess/afterLiveGuessInfo.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveAfterGuessResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.LIVE_AFTER_GUESS_HOST;
    }

}
