/*
 * Requests the detail page of one live section from CommonConstants.LIVE_DETAIL_HOST and parses it
 * as GetLiveDetialResult. The action path is built once in the constructor and has no setter.
 */
package com.mivaro.live.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live.entity.result.GetLiveDetialResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

public class GetLiveDetialParam extends JGetParams {
    @JsonIgnore
    private String action;

    public GetLiveDetialParam(String sectionId) {
        // For sectionId "42" the action is "section__42.htm"; a null id yields
        // "section__null.htm".
        action = "section__" + sectionId + ".htm";
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GetLiveDetialResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.LIVE_DETAIL_HOST;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
