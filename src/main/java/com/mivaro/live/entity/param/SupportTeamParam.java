/*
 * Sends a team-support request to /support/supportTeam.do on CommonConstants.HOST, parsed as
 * SupportTeamResult. sign and deviceId are private and are set together only through setDeviceId,
 * so it must be called before the request is built or sign stays null.
 */
package com.mivaro.live.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.zalnera.videoplayer.utils.MD5;
import com.mivaro.live.entity.result.SupportTeamResult;
import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 * 支持球队
 */
public class SupportTeamParam extends JGetParams {

    public String matchId;     // 比赛Id
    private String sign;     // md5(deviceId + 盐值)
    public int teamFlag;
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Hashes deviceId plus a fixed suffix with MD5_32; a null deviceId is concatenated as the
        // text "null".
        this.sign = MD5.MD5_32(deviceId + "SIGN_SALT_PLACEHOLDER");
    }


    @Override
    public String getAction() {
        return "/support/supportTeam.do";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return SupportTeamResult.class;
    }

    @Override
    public String getHost() {
        return CommonConstants.HOST;
    }
}
