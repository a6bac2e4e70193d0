/*
 * GET parameters whose host is the URL fixed in the constructor, with an empty action,
 * RefreshRealGuessData as the result type and both ext flags returning true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.RefreshRealGuessData;

public class RefreshRealGuessParam extends JGetParams {

    /**
     * Private with no setter, so each instance targets one URL for its whole life and another URL
     * needs a new instance.
     */
    @JsonIgnore
    private String url;

    public RefreshRealGuessParam(String url) {
        this.url = url;
    }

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
        return RefreshRealGuessData.class;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
