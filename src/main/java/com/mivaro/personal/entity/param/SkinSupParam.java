/*
 * Describes the skin support request. Its three public fields are built into the action path, and
 * a true value is returned from both extension flags.
 */
package com.mivaro.personal.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.personal.entity.result.SkinSupResult;

public class SkinSupParam extends JGetParams {

    public String apptype;

    public String appversion;

    public String skinVersion;

    @Override
    public String getAction() {
        // The fields fill the path in order, e.g. "a", "1.0" and "2" give
        // /snsis-web/client/index/getSkinSup/a/1.0/2.htm; a null field becomes the text "null" in
        // its segment.
        return String.format("/snsis-web/client/index/getSkinSup/%s/%s/%s.htm", apptype, appversion, skinVersion);
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return SkinSupResult.class;
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }


}
