/*
 * Describes a GET request whose entire address is the URL given to the constructor, because the
 * action is empty. The result type is LiveIdiomEntityResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.LiveIdiomEntityResult;

public class GetIdiomParam extends JGetParams {

    /**
     * The empty default is always replaced by the constructor argument, including a null one.
     */
    @JsonIgnore
    public String mUrl = "";

    public GetIdiomParam(String url) {
        mUrl = url;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveIdiomEntityResult.class;
    }

    @Override
    public String getHost() {
        return mUrl;
    }
}
