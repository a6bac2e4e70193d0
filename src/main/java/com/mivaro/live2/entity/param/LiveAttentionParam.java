/*
 * Describes a GET request to LiveApiUrls.LIVE_USER_LIST_URL with an empty action. Public string
 * fields hold paging, team, sort, device and date values, and the result type is
 * LiveAttentionListResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.result.LiveAttentionListResult;

/**
 * description:获取我关注的直播列表入参
 */
public class LiveAttentionParam extends JGetParams {

    /**
     * Every field, pageIndex included, is a string and null until set.
     */
    public String pageIndex;
    public String teamIds;
    public String timeSort;
    public String deviceTokenId;
    public String startDate;


    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return LiveAttentionListResult.class;
    }

    @Override
    public String getHost() {
        return LiveApiUrls.LIVE_USER_LIST_URL;
    }

    /**
     * Fixed at false while getExtFlag2 stays true, the same pairing as LiveAfterUserParam.
     */
    @Override
    public boolean getExtFlag() {
        return false;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
