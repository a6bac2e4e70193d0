/*
 * Describes a GET request to SportsServiceUrls.getGoodsActiveUrl with an empty action. It carries
 * category, rights and app identity values, and the result type is GroupBookEntity. Both extension
 * flags are fixed at true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.GroupBookEntity;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/**
 * 团购预约
 *
 */
public class GroupBookParam extends JGetParams {
    public String userType = "0";
    /**
     * categoryNo, rightsNo and appver have no defaults and stay null until set, unlike the fixed
     * userType, appplt and appid.
     */
    public String categoryNo;
    public String rightsNo;
    public String appplt="aph";
    public String appid="pptv.aphone.sports";
    public String appver;

    @Override
    public String getHost() {
        return SportsServiceUrls.getGoodsActiveUrl;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GroupBookEntity.class;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
