/*
 * Describes a GET request on SportsServiceUrls.roomInfoActiveUrl whose action path is built from
 * realFlag and group, set through the setters. It shortens the timeout and maps to
 * GetRoomInfoResult.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.GetRoomInfoResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

public class GetRoomInfoParam extends JGetParams {


    @JsonIgnore
    private String realFlag;
    @JsonIgnore
    private String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getRealFlag() {
        return realFlag;
    }

    public void setRealFlag(String realFlag) {
        this.realFlag = realFlag;
    }

    @Override
    public String getAction() {
        // For example, realFlag "1" and group "abc" give "init_1_abc.htm". A field left unset
        // appears as "null", so both setters must be called first.
        return "init_" + realFlag + "_" + group + ".htm";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.roomInfoActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return GetRoomInfoResult.class;
    }


    /**
     * Overrides the base timeout with a fixed 3000, in whatever unit the base class uses.
     */
    @Override
    public int getTimeOut() {
        return 3000;
    }

}
