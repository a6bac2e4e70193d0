/*
 * GET parameters for CommonConstants.ODDS_DETAIL_URL with an empty action, OddsDetailData as the
 * result type and both ext flags returning true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.OddsDetailData;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class OddsDetailParam extends JGetParams {

    public String matchId;
    public String companyId;
    public String type;
    /**
     * Kept as a string that the caller formats, so page 2 is passed as "2".
     */
    public String pageNo;   // 分页参数

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return OddsDetailData.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.ODDS_DETAIL_URL;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
