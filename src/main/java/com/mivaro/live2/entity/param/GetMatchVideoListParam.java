/*
 * Describes a GET request to CommonConstants.MATCH_VIDEO_LIST_HOST with an empty action. Its
 * public string fields hold the filter and paging values, and the result type is
 * MatchVideoPlayListResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class GetMatchVideoListParam extends JGetParams {

    /**
     * All of these are strings, pageIndex included, and each stays null unless the caller sets it.
     */
    public String competitionId;
    public String timeSort;
    public String pageIndex;
    public String seasonId;
    public String stageId;
    public String roundId;
    public String videoType;

    @Override
    public String getHost() {
        return CommonConstants.MATCH_VIDEO_LIST_HOST;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MatchVideoPlayListResult.class;
    }

}
