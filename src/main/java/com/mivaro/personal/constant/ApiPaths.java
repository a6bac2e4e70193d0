/*
 * Relative request paths for the personal module, covering code-scan login, live guessing and
 * gray-release reporting. They sit next to a host constant taken from the shared CommonConstants,
 * and next to ENABLED, a constant flag fixed at false.
 */
package com.mivaro.personal.constant;

import com.mivaro.sports.modulepublic.common.CommonConstants;

/**
 *     @Description 接口路径
 */
public interface ApiPaths {
    boolean ENABLED = false;

    String HOST = CommonConstants.PERSONAL_API_HOST;

    /** 扫码接口 */
    String LOGIN_EX_TOKEN_PATH = "/v3/login/ex_token_login.do";
    String QRCODE_STATUS_PATH = "/v3/update/qrcodeStatus.do";
    /** 直播猜 */
    String AFTER_LIVE_GUESS_PATH = "/goldGuess/afterLiveGuessInfo.do";
    String ACT_WINDOW_INFO_PATH = "/gift/getActWindowInfo.do";
    String AFTER_LIVE_USER_GUESS_PATH = "/goldGuess/afterLiveUserGuessInfo.do";

    /**灰度释放上报结果接口**/
    /**修改升级状态**/
    String GRAY_INFORM_SUCCESS_PATH = "/grayLevelTest/informUpdateSuccess.htm";

    /** 下载策略 */
    String DOWNLOAD_RELEASE_PATH = "/grayLevelTest/downLoadRelease.htm";
}
