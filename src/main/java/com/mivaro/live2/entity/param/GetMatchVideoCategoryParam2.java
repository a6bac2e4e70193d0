/*
 * Describes a GET request to LiveApiUrls.HISTORY_URL with an empty action, carrying competitionId.
 * The result type is MatchVideoCategoryResult2, a different type from GetMatchVideoCategoryParam's
 * result.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.MatchVideoCategoryResult2;

public class GetMatchVideoCategoryParam2 extends JGetParams {

    public String competitionId;

    @Override
    public String getHost() {
        return LiveApiUrls.HISTORY_URL;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MatchVideoCategoryResult2.class;
    }

}
