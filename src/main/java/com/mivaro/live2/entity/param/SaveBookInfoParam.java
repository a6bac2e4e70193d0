/*
 * GET parameters for LiveApiUrls.SAVE_BOOK_URL with an empty action and the generic BaseResult as
 * the result type; all five fields are filled through the constructor and, being public, can still
 * be changed afterwards.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.mivaro.live2.config.LiveApiUrls;

public class SaveBookInfoParam extends JGetParams {

    public String opMode;
    public String startTime;
    public String sectionId;
    public String matchId;
    public String tokenId;


    /**
     * Stores the values as given with no checks; null arguments stay null.
     */
    public SaveBookInfoParam(String opMode, String startTime, String sectionId, String matchId, String tokenId) {
        this.opMode = opMode;
        this.startTime = startTime;
        this.sectionId = sectionId;
        this.matchId = matchId;
        this.tokenId = tokenId;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return BaseResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.SAVE_BOOK_URL;
    }

    public boolean getExtFlag2() {
        return true;
    }

    /**
     * Returns the base class value unchanged, while getExtFlag2 above is fixed to true.
     */
    @Override
    public boolean getExtFlag() {
        return super.getExtFlag();
    }
}
