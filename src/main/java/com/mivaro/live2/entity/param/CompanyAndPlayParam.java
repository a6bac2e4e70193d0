/*
 * Describes a GET request to CommonConstants.COMPANY_PLAY_HOST with an empty action, keyed by
 * matchId. The result type is PlayAndCompanyEntity, and both extension flags are fixed at true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.PlayAndCompanyEntity;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class CompanyAndPlayParam extends JGetParams {


    /**
     * The only request value; it is null until the caller sets it.
     */
    public String matchId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return CommonConstants.COMPANY_PLAY_HOST;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PlayAndCompanyEntity.class;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
