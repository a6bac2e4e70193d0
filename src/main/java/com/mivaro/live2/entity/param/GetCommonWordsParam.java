/*
 * Describes a GET request on SportsServiceUrls.chatActiveUrl with the fixed action path
 * "/chat/sentence/common/cacheList.do", carrying group. The result type is CommonWordsResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.CommonWordsResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/**
 * 获取高频词接口
 *
 */

public class GetCommonWordsParam extends JGetParams {
    /**
     * Null until set by the caller.
     */
    public String group;

    @Override
    public String getAction() {
        return "/chat/sentence/common/cacheList.do";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.chatActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return CommonWordsResult.class;
    }

}
