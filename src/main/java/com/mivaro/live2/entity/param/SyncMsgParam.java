/*
 * GET parameters for SportsServiceUrls.roomHistorySyncActiveUrl typed to HistoricalMsgResult,
 * whose action path is built from group and timestamp and whose timeout is set to 3000.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.HistoricalMsgResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/*
 * description :
 * 历史聊天消息请求参数对象
 * */
public class SyncMsgParam extends JGetParams {
    @JsonIgnore
    public String group;
    @JsonIgnore
    public long timestamp;

    @JsonIgnore
    @Override
    public String getAction() {
        // Puts no separator before msg.htm: group "g1" and timestamp 42 give "g1__42msg.htm"; an
        // unset group and timestamp give "null__0msg.htm".
        return group + "__" + timestamp + "msg.htm";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.roomHistorySyncActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return HistoricalMsgResult.class;
    }

    @Override
    public int getTimeOut() {
        return 3000;
    }
}
