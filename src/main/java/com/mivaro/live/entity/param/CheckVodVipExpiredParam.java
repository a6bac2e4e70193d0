/*
 * Checks membership for a VOD channel through /ddp/member/check.do on
 * CommonConstants.SECONDARY_HOST, taking channelId in the constructor. It mirrors
 * CheckLiveVipExpiredParam, carrying channelId rather than sectionId, and both parse
 * CheckVipExpiredResult.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.CheckVipExpiredResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class CheckVodVipExpiredParam extends JGetParams {

    public String channelId;

    public CheckVodVipExpiredParam(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getAction() {
        return "/ddp/member/check.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        // Unchecked cast through raw Class, the same as in CheckLiveVipExpiredParam.
        return (Class<? extends IResult>) (Class) CheckVipExpiredResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.SECONDARY_HOST;
    }
}
