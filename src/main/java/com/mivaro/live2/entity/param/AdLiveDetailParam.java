/*
 * Describes a GET request for ad data at the position given to the constructor. Public fields hold
 * the request values, with fixed defaults for os, platform, count and title. getHost, getAction,
 * getParser and getResultClass give the endpoint, a DefaultArrayParser and AdDetailResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.parser.DefaultArrayParser;
import com.android.volley.pojos.parser.IParser;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.AdDetailResult;

public class AdLiveDetailParam extends JGetParams {

    public String pos;
    public String os = "android";
    public String platform = "32";
    public String count = "1";
    public String title = "0";
    /**
     * sid starts as an empty string, while dpid and style stay null until a caller assigns them.
     */
    public String sid = "";
    public String dpid;
    public String style;


    public AdLiveDetailParam(String pos){
        this.pos = pos;
    }

    @Override
    public String getAction() {
        return "/ikandelivery/ipadad";
    }


    @Override
    public Class<? extends IResult> getResultClass() {
        return AdDetailResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.GOLD_BETTING_URL;
    }

    @Override
    public IParser getParser() {
        return new DefaultArrayParser();
    }
}
