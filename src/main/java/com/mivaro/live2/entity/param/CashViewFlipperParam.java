/*
 * Describes a GET request to SportsServiceUrls.barrageActiveUrl with an empty action, carrying
 * only actId. The result type is CashViewFlipperResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.CashViewFlipperResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class CashViewFlipperParam extends JGetParams {

    public String actId;

    @Override
    public String getHost() {
        return SportsServiceUrls.barrageActiveUrl;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CashViewFlipperResult.class;
    }

    /**
     * Overrides the base flag with a constant true; getExtFlag2 below is likewise fixed at true.
     */
    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
