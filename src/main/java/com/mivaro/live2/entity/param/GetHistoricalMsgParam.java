/*
 * Describes a GET request whose action path is built from group and appended to
 * SportsServiceUrls.roomHistoryListActiveUrl. The result type is HistoricalMsgResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.HistoricalMsgResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class GetHistoricalMsgParam extends JGetParams {


    @JsonIgnore
    public String group;

    @Override
    public String getAction() {
        // For example, group "g1" gives "g1__msg.htm"; an unset group gives "null__msg.htm".
        return group + "__msg.htm";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.roomHistoryListActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return HistoricalMsgResult.class;
    }
}
