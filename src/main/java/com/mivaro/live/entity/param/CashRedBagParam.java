/*
 * Queries /gift/cash/query/actConfig.do on CommonConstants.HOST for the activity given by actId,
 * with the reply parsed as CashRedBagResult. actId is the only field and is assigned directly by
 * the caller.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.CashRedBagResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 现金红包活动配置
 */
public class CashRedBagParam extends JGetParams {
    public String actId;

    @Override
    public String getAction() {
        return "/gift/cash/query/actConfig.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CashRedBagResult.class;
    }


    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
