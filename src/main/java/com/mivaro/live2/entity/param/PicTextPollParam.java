/*
 * GET parameters typed to PicTextResult whose host is the public url field and whose action is
 * empty; getHost returns null until url is assigned.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.PicTextResult;

/**
 * description :
 * 图文直播轮询请求参数对象
 */

public class PicTextPollParam extends JGetParams {

    @JsonIgnore
    public String url;

    public String channelId;
    /**
     * Sits next to channelId, mirroring oldestId in PicTextHistoryParam.
     */
    public String newestId;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return url;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return PicTextResult.class;
    }

}
