/*
 * Queries /goldGuess/queryMyMatchGuess.do on CommonConstants.HOST with matchId plus pageNo and
 * pageSize, parsed as ThisMatchesGuessResult. Both page values are ints that default to 0 when
 * unset, so the caller must set them. The result class goes through an unchecked raw Class cast.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.ThisMatchesGuessResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 查询本场次竞猜信息
 */
public class ThisMatchesGrounderGuessParam extends JGetParams {
    public String matchId;
    public int pageNo;
    public int pageSize;

    @Override
    public String getAction() {
        return "/goldGuess/queryMyMatchGuess.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return (Class<? extends IResult>) (Class) ThisMatchesGuessResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
