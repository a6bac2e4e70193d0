/*
 * Describes a GET request on SportsServiceUrls.chatActiveUrl whose action path embeds the group
 * set through setGroup. The result type is GiftSendRankResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.GiftSendRankResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class GiftSenderRankParam extends JGetParams {


    @JsonIgnore
    private String group;

    @Override
    public String getAction() {
        // Differs from GiftBillboardParam's path only by the "/my" segment; for example, group
        // "abc" gives "/room/info/my/statData_abc.htm".
        return "/room/info/my/statData_" + group + ".htm";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.chatActiveUrl;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GiftSendRankResult.class;
    }
}
