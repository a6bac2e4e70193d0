/*
 * GET parameters for LiveApiUrls.SOLUTIONS_URL, typed to LiveOddsRecomResult, carrying a match id
 * and two paging values stored as strings.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.LiveOddsRecomResult;

public class LiveOddsRecomParam extends JGetParams {

    public String matchId ;
    public String index ;
    public String size;

    /**
     * Turns the int paging values into decimal strings with no range check, so index 2 and size 10
     * become "2" and "10", and -1 stays "-1".
     */
    public LiveOddsRecomParam(String matchId, int index, int size){
        this.matchId = matchId;
        this.index = Integer.toString(index);
        this.size = Integer.toString(size);
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getHost() {
        return LiveApiUrls.SOLUTIONS_URL;
    }

    /**
     * Returns false here, while getExtFlag2 below returns true.
     */
    @Override
    public boolean getExtFlag() {
        return false;
    }

    public boolean getExtFlag2() {
        return true;
    }
    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveOddsRecomResult.class;
    }
}
