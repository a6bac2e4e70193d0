/*
 * GET parameters whose host is the full URL handed to the constructor, with an empty action and
 * LiveOddsResult as the result type; getExtFlag and getExtFlag2 both return true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.LiveOddsResult;

public class LiveOddsParam extends JGetParams {

    @JsonIgnore
    public String mUrl = "";

    public LiveOddsParam(String url) {
        mUrl = url;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveOddsResult.class;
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
