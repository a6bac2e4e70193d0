/*
 * Describes a GET request to SportsServiceUrls.groupbuyingOrderActiveUrl with an empty action. It
 * carries user credentials and group and goods numbers, and the result type is GroupStatusResult.
 * Both extension flags are fixed at true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.GroupStatusResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class GroupStatusParam extends JGetParams {
    /**
     * All four fields have no defaults and stay null until the caller sets them.
     */
    public String token;
    public String userName;
    public String groupNo;
    public String goodsNo;
    @Override
    public String getHost() {
        return SportsServiceUrls.groupbuyingOrderActiveUrl;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GroupStatusResult.class;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
