/*
 * Relative request paths for the VIP detail page, VIP purchase, a promotion popup, lottery
 * solutions and absent-player data. None has a scheme or host, so a base URL must be joined to
 * each before a request.
 */
package com.mivaro.live2.config;

/**
 * The three lottery solution paths and the absent-player path are not final, so any code can
 * reassign them at runtime.
 */
public class ApiPaths {
    /**
     * vip页面
     */
    public static final String VIP_DETAIL_PATH = "vipnew/#/openDetail";
    /**
     * vip相关接口
     */
    //单场购买
    public static final String VIP_SINGLE_PATH = "vip/single.html";
    //购买
    public static final String VIP_MAIN_LIVE_PATH = "vip/openMainLive.html";
    //礼包
    public static final String PROMOTION_VIP_POPUP_PATH = "promotion/vipPopup.do";
    /**
     * 体彩玩法列表
     */
    public static final String LOTTERY_SOLUTIONS_PATH = "slplus-web/lottery/solutions.do";

    /**
     * 体彩玩法投注状态接口
     */
    public static String LOTTERY_SOLUTION_EXIST_PATH = "slplus-web/lottery/solutions/exist.do";

    /**
     * 体彩玩法销量查询接口
     */
    public static String LOTTERY_SOLUTION_QUERY_PATH = "slplus-web/lottery/solutions/query.do";

    /**
     * 缺阵球员信息接口
     */
    public static String ABSENT_PLAYER_INFO_PATH = "lineup/getAbsentPlayerInfo.do";

}
