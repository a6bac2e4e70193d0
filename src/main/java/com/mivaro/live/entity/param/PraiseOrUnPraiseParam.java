/*
 * GET request to /support/supportNarrator.do on CommonConstants.HOST, whose reply is parsed as the
 * generic NewBaseResult. The caller sets sectionid, sign, deviceId and the int supportFlag; unlike
 * SupportTeamParam, sign is not computed here.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.NewBaseResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 主播点赞取消接口
 */
public class PraiseOrUnPraiseParam extends JGetParams {

    public String sectionid;     // 直播场次id
    public String sign;     // 签名
    public String deviceId;
    public int supportFlag;

    @Override
    public String getAction() {
        return "/support/supportNarrator.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return NewBaseResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
