/*
 * Describes a GET request on SportsServiceUrls.chatActiveUrl whose action path embeds the group
 * set through setGroup. The result type is GiftBillboardResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.GiftBillboardResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class GiftBillboardParam extends JGetParams {


    @JsonIgnore
    private String group;

    @Override
    public String getAction() {
        // For example, group "abc" gives "/room/info/statData_abc.htm"; without setGroup the path
        // contains "null".
        return "/room/info/statData_" + group + ".htm";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.chatActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GiftBillboardResult.class;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
