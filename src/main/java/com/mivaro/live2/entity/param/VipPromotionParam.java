/*
 * GET parameters for LiveApiUrls.VIP_POPUP_URL with an empty action and VipPromotionResult as the
 * result type, carrying sectionIds and curSectionId as strings.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.VipPromotionResult;

public class VipPromotionParam extends JGetParams {

    public String sectionIds;
    public String curSectionId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.VIP_POPUP_URL;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return VipPromotionResult.class;
    }

    /**
     * Returns false, unlike most classes here that override it, while getExtFlag2 returns true;
     * LiveOddsRecomParam uses the same pair.
     */
    @Override
    public boolean getExtFlag() {
        return false;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
