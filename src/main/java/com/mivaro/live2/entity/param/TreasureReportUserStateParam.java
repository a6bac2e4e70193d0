/*
 * POST parameters for LiveApiUrls.REPORT_STATE_URL with an empty action and
 * TreasureReportUserStateResult as the result type, carrying treasureId, taskId and compState as
 * strings; compState holds whatever text the caller passes.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.TreasureReportUserStateResult;

public class TreasureReportUserStateParam extends JPostParams {

    public String treasureId;
    public String taskId;
    public String compState;

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return TreasureReportUserStateResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.REPORT_STATE_URL;
    }
}
