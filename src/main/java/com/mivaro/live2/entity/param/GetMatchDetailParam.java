/*
 * Describes a GET request to CommonConstants.MATCH_DETAIL_HOST whose action names a per-match page
 * built from matchId. It also carries the fixed public value app = "android", and the result type
 * is MatchDetailResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.MatchDetailResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class GetMatchDetailParam extends JGetParams {

    public String app = "android";

    @JsonIgnore
    public String matchId;



    @Override
    public String getHost() {
        return CommonConstants.MATCH_DETAIL_HOST;
    }

    @Override
    public String getAction() {
        // For example, matchId "123" gives "match_123.htm"; an unset id gives "match_null.htm".
        return "match_" + matchId + ".htm";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MatchDetailResult.class;
    }
}
