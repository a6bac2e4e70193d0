/*
 * Checks membership for a live section through /ddp/member/check.do on
 * CommonConstants.SECONDARY_HOST, with sectionId fixed at construction. It shares that endpoint
 * and CheckVipExpiredResult with CheckVodVipExpiredParam, which carries channelId instead.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.CheckVipExpiredResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class CheckLiveVipExpiredParam extends JGetParams {

    public String sectionId;

    public CheckLiveVipExpiredParam(String sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public String getAction() {
        return "/ddp/member/check.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        // The cast through raw Class is unchecked; it lets the class literal be returned as
        // Class<? extends IResult>.
        return (Class<? extends IResult>) (Class) CheckVipExpiredResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.SECONDARY_HOST;
    }
}
