/*
 * GET request to /goldGuess/afterLiveGuessInfo.do on CommonConstants.HOST for the match in
 * matchId, parsed as VideoAfterGuessResult. Like the other guess params, it returns its result
 * class through an unchecked cast via raw Class.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.VideoAfterGuessResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 回看竞猜信息接口
 */
public class VideoAfterGuessParam extends JGetParams {
    public String matchId;

    @Override
    public String getAction() {
        return "/goldGuess/afterLiveGuessInfo.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return (Class<? extends IResult>) (Class) VideoAfterGuessResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
