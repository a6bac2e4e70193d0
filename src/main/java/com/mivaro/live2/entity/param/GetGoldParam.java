/*
 * Describes a GET request to SportsServiceUrls.userGoldCountActiveUrl with an empty action. It has
 * no fields of its own, so it carries no values beyond what the base class adds, and the result
 * type is GoldenResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.GoldenResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class GetGoldParam extends JGetParams {


    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.userGoldCountActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GoldenResult.class;
    }
}
