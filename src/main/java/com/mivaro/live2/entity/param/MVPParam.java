/*
 * GET parameters whose host is the URL given to the constructor, with an empty action, MVPResult
 * as the result type, and both ext flags returning true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.MVPResult;

/**
 * description :
 * MVP详情请求参数
 */

public class MVPParam extends JGetParams {

    /**
     * Private and set only in the constructor, so the host cannot change after construction.
     */
    @JsonIgnore
    private String mUrl;

    public MVPParam(String url){
        mUrl = url;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return MVPResult.class;
    }

    @Override
    public String getHost() {
        return mUrl;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
