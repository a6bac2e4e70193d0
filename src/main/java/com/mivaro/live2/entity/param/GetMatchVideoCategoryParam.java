/*
 * Describes a GET request to CommonConstants.MATCH_VIDEO_CATEGORY_HOST with an empty action,
 * carrying type. The result type is MatchVideoCategoryResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.MatchVideoCategoryResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class GetMatchVideoCategoryParam extends JGetParams {

    /**
     * Null until the caller assigns it.
     */
    public String type;

    @Override
    public String getHost() {
        return CommonConstants.MATCH_VIDEO_CATEGORY_HOST;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MatchVideoCategoryResult.class;
    }

}
