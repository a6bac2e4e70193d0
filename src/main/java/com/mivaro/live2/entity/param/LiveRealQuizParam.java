/*
 * GET parameters whose host is whatever URL the caller passes in, with an empty action and
 * LiveRealQuizResult as the result type; unlike several neighbouring classes it leaves the base
 * getExtFlag untouched.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.LiveRealQuizResult;

public class LiveRealQuizParam extends JGetParams {

    @JsonIgnore
    public String mUrl = "";

    public LiveRealQuizParam(String url){
        mUrl = url;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveRealQuizResult.class;
    }

    @Override
    public String getHost() {
        return mUrl;
    }
}
