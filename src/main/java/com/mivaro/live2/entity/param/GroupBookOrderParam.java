/*
 * Describes a GET request to SportsServiceUrls.orderListActiveUrl with an empty action. It carries
 * user identity, status and paging values, and the result type is GroupBookOrderBean. Both
 * extension flags are fixed at true.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.GroupBookOrderBean;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/*
 * 我的小组团
 *
 */
public class GroupBookOrderParam extends JGetParams {
    /**
     * userType, status and pageSize have fixed string defaults; userName and token default to
     * empty strings rather than null, so they remain empty unless the caller fills them.
     */
    public String userType = "0";
    public String userName="";
    public String token="";
    public String status = "4";
    public String pageSize = "20";

    @Override
    public String getHost() {
        return SportsServiceUrls.orderListActiveUrl;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GroupBookOrderBean.class;
    }

    @Override
    public boolean getExtFlag() {
        return true;
    }

    public boolean getExtFlag2() {
        return true;
    }
}
