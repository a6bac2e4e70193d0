/*
 * GET parameters for host SportsServiceUrls.slPlusActiveUrl with action
 * /illustrate/getHisMessage.do, typed to PicTextResult; it shares host and result type with
 * PicTextParam and differs by its action path and the extra oldestId field.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.PicTextResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/**
 * description :
 * 图文直播历史消息请求参数对象
 */

public class PicTextHistoryParam extends JGetParams {
    public String channelId;
    public String oldestId;

    @Override
    public String getAction() {
        return "/illustrate/getHisMessage.do";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.slPlusActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PicTextResult.class;
    }

}
