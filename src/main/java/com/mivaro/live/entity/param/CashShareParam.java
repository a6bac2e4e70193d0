/*
 * GET request to /gift/cash/query/shareInfo.do on CommonConstants.HOST, parsed as CashShareResult.
 * The section, gift and activity ids are plain public strings set by the caller, and nothing here
 * checks that they belong together.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.CashShareResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 现金红包分享信息接口
 */
public class CashShareParam extends JGetParams {
    public String sectionId;     // 场次id
    public String giftId;     // 红包id
    public String actId;     // 活动id

    @Override
    public String getAction() {
        return "/gift/cash/query/shareInfo.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CashShareResult.class;
    }


    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
