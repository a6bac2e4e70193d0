/*
 * POST parameters for CommonConstants.MVP_GUESS_HOST with the action mvp/guess/submitOrder.do and
 * VoteResult as the result type; MySupportParam uses the same host and the same username, token
 * and matchId fields, and voteNum is a caller-formatted string.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.VoteResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * description :
 * 投票参数
 */

public class VoteParam extends JPostParams {
    public String username;
    public String token;
    public String matchId;
    public String playerId;
    public String voteNum;

    @Override
    public String getAction() {
        return "mvp/guess/submitOrder.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return VoteResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.MVP_GUESS_HOST;
    }
}
