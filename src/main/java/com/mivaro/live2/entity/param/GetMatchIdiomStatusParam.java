/*
 * Describes a GET request whose entire address is the URL passed to the constructor, with an empty
 * action. The result type is LiveIdiomMarkEntityResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.LiveIdiomMarkEntityResult;

public class GetMatchIdiomStatusParam extends JGetParams{

    /**
     * The empty default is always overwritten by the constructor.
     */
    @JsonIgnore
    public String mUrl = "";

    public GetMatchIdiomStatusParam(String url) {
        mUrl = url;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveIdiomMarkEntityResult.class;
    }

    @Override
    public String getHost() {
        return mUrl;
    }
}
