/*
 * Describes a GET request aimed wholly at LiveApiUrls.SHARE_PICTURE_INFO_URL, since the action is
 * empty. The sectionId, actId, sign and giftId fields stay null until set, and the result type is
 * CashCommShareResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.CashCommShareResult;

public class CashCommShareParam extends JGetParams {
    public String sectionId;
    public String actId;
    public String sign;
    public String giftId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CashCommShareResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.SHARE_PICTURE_INFO_URL;
    }
}
