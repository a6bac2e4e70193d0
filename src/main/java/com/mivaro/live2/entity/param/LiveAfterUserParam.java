/*
 * Describes a GET request on CommonConstants.LIVE_AFTER_GUESS_HOST with the fixed action path
 * "/goldGuess/afterLiveUserGuessInfo.do", carrying matchId. The result type is
 * LiveAfterUserInfoResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.LiveAfterUserInfoResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class LiveAfterUserParam extends JGetParams{

    public String matchId;

    @Override
    public String getAction() {
        return "/goldGuess/afterLiveUserGuessInfo.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveAfterUserInfoResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.LIVE_AFTER_GUESS_HOST;
    }

    /**
     * Fixed at false, unlike getExtFlag2 below and unlike the many sibling params here that return
     * true for both flags.
     */
    @Override
    public boolean getExtFlag() {
        return false;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
