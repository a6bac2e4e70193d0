/*
 * Holds the network addresses used by the live module and picks one environment's set of them when
 * the class loads. Most endpoints have per-environment constants (SIT, PRE, XGPRE, PROD and a few
 * odd suffixes) and a public mutable *_URL field that callers read. The static block calls
 * initEnvironment, which reads the user id from SportsApp and copies one environment's constants
 * into the *_URL fields. SportsApp.getInstance() must therefore be able to supply a user id before
 * this class is first touched. A branch that skips a field leaves it with whatever value it held
 * before the call.
 */
package com.mivaro.live2.config;

import com.mivaro.sports.modulepublic.timing.SportsApp;

/**
 * 直播接口地址统一管理
 */

public class LiveApiUrls {

    /**
     * Public final per-environment payment addresses; initEnvironment copies exactly one of them
     * into PAY_URL in every branch.
     */
    public static final String PAY_URL_SIT = "https://member-sit.example/sacs-web/playOrder/pay.do";
    public static final String PAY_URL_XGPRE = "https://member-xgpre.example/sacs-web/playOrder/pay.do";
    public static final String PAY_URL_PRE = "https://member-pre.example/sacs-web/playOrder/pay.do";
    public static final String PAY_URL_PROD = "https://member.example/sacs-web/playOrder/pay.do";

    /**
     * Same four-way split for the trial payment call; initEnvironment copies one into TRY_PAY_URL.
     */
    public static final String TRY_PAY_URL_SIT = "https://member-sit.example/sacs-web/playOrder/tryPay.do";
    public static final String TRY_PAY_URL_XGPRE = "https://member-xgpre.example/sacs-web/playOrder/tryPay.do";
    public static final String TRY_PAY_URL_PRE = "https://member-pre.example/sacs-web/playOrder/tryPay.do";
    public static final String TRY_PAY_URL_PROD = "https://member.example/sacs-web/playOrder/tryPay.do";

    // slsp
    private static final String SLSP_BASE_SIT = "http://live-sit.example/slsp-web/";
    /**
     * Like SLSP_BASE_SIT above, every base ends in a slash, so the relative paths appended further
     * down, such as promotion/vipPopup.do, join without an extra separator.
     */
    private static final String SLSP_BASE_PRE = "http://live-pre.example/slsp-web/";
    private static final String SLSP_BASE_XGPRE = "http://live-xgpre.example/slsp-web/";
    private static final String SLSP_BASE_PROD = "https://live.example/slsp-web/";

    // 会员
    private static final String MEMBER_BASE_SIT = "http://member-sit.example/";
    /**
     * There is no PROD member base; the production member pages below are built on ISPORTS_BASE
     * instead.
     */
    private static final String MEMBER_BASE_PRE = "http://member-pre.example/";
    private static final String MEMBER_BASE_XGPRE = "http://member-xgpre.example/";

    // 会员中心
    private static final String ISPORTS_BASE = "https://member.example/";
    // sacs
    private static final String SACS_BASE_SIT = "http://sacs-sit.example/";

    //slplus+
    private static final String SLPLUS_BASE_XSIT = "http://livex-sit.example/";
    /**
     * SOLUTIONS_* append the slplus-web segment themselves, so these bases stop at the host.
     */
    private static final String SLPLUS_BASE_XGPRE = "http://live-xgpre.example/";
    private static final String SLPLUS_BASE_PROD = "https://livex.example/";

    /**
     * The SIT variant is built on the sacs base, PRE and XGPRE on the member bases and PROD on
     * ISPORTS_BASE; VIP_SINGLE and OPEN_MAIN_LIVE below follow the same split.
     */
    private static final String OPEN_DETAIL_SIT = SACS_BASE_SIT + "vipnew/#/openDetail";
    private static final String OPEN_DETAIL_PRE = MEMBER_BASE_PRE + "vipnew/#/openDetail";
    private static final String OPEN_DETAIL_XGPRE = MEMBER_BASE_XGPRE + "vipnew/#/openDetail";
    private static final String OPEN_DETAIL_PROD = ISPORTS_BASE + "vipnew/#/openDetail";

    public static final String VIP_SINGLE_SIT = SACS_BASE_SIT + "vip/single.html";
    public static final String VIP_SINGLE_PRE = MEMBER_BASE_PRE + "vip/single.html";
    public static final String VIP_SINGLE_XGPRE = MEMBER_BASE_XGPRE + "vip/single.html";
    public static final String VIP_SINGLE_PROD = ISPORTS_BASE + "vip/single.html";

    /**
     * These hold the same concatenations as the VIP_SINGLE constants above; initEnvironment reads
     * only the non-DEFAULT ones.
     */
    public static final String VIP_SINGLE_SIT_DEFAULT = SACS_BASE_SIT + "vip/single.html";
    public static final String VIP_SINGLE_PRE_DEFAULT = MEMBER_BASE_PRE + "vip/single.html";
    public static final String VIP_SINGLE_XGPRE_DEFAULT = MEMBER_BASE_XGPRE + "vip/single.html";
    public static final String VIP_SINGLE_PROD_DEFAULT = ISPORTS_BASE + "vip/single.html";

    /**
     * Starts empty and is filled by the static block during class initialization; reading it
     * earlier, for example from another class's static initializer that runs mid-load, can see the
     * empty value.
     */
    public static String OPEN_DETAIL_URL = "";
    //单场券开通
    public static String VIP_SINGLE_URL = "";
    /**
     * Every branch of initEnvironment gives this the same value as VIP_SINGLE_URL.
     */
    public static String VIP_SINGLE_PAGE_URL = "";

    /**
     * The per-environment constants here are public and not final, so any reassignment made before
     * initEnvironment runs changes what gets copied.
     */
    public static String OPEN_MAIN_LIVE_URL = "";
    public static String OPEN_MAIN_LIVE_SIT = SACS_BASE_SIT + "vip/openMainLive.html";
    public static String OPEN_MAIN_LIVE_PRE = MEMBER_BASE_PRE + "vip/openMainLive.html";
    public static String OPEN_MAIN_LIVE_XGPRE = MEMBER_BASE_XGPRE + "vip/openMainLive.html";
    public static String OPEN_MAIN_LIVE_PROD = ISPORTS_BASE + "vip/openMainLive.html";
    /**
     * There is no SOLUTIONS_PRE, and the PRE branch leaves SOLUTIONS_URL unassigned.
     */
    public static String SOLUTIONS_URL = "";
    public static String SOLUTIONS_SIT = SLPLUS_BASE_XSIT + "slplus-web/lottery/solutions.do";
    public static String SOLUTIONS_PROD = SLPLUS_BASE_PROD + "slplus-web/lottery/solutions.do";
    public static String SOLUTIONS_XGPRE = SLPLUS_BASE_XGPRE + "slplus-web/lottery/solutions.do";
    // 金币竞猜详情接口地址
    public static String GUESS_DETAIL_URL = "";

    /**
     * GUESS_DETAIL_PRE has the same text as GUESS_DETAIL_SIT, and both the PRE and XGPRE branches
     * read it; there is no XGPRE constant.
     */
    private static String GUESS_DETAIL_SIT = "http://enjoy-sit.example/sisp-web/goldGuessHall/getGuessDetail.do";
    private static String GUESS_DETAIL_PRE = "http://enjoy-sit.example/sisp-web/goldGuessHall/getGuessDetail.do";
    private static String GUESS_DETAIL_PROD = "https://enjoy.example/sisp-web/goldGuessHall/getGuessDetail.do";

    // 球员数据接口地址
    public static String PLAYER_STAT_URL = "";

    /**
     * As with the guess-detail addresses, PLAYER_STAT_PRE repeats the SIT text and serves both the
     * PRE and XGPRE branches.
     */
    private static String PLAYER_STAT_SIT = "http://live-sit.example/slsp-web/lineup/getPlayerStat.do";
    private static String PLAYER_STAT_PRE = "http://live-sit.example/slsp-web/lineup/getPlayerStat.do";
    private static String PLAYER_STAT_PROD = "https://live.example/slsp-web/lineup/getPlayerStat.do";

    /**
     * Built from the slsp bases plus ApiPaths.ABSENT_PLAYER_INFO_PATH; there is no XGPRE value and
     * the XGPRE branch leaves SHARE_PAGE_URL unassigned.
     */
    public static String SHARE_PAGE_URL = "";
    private static String SHARE_PAGE_SIT = SLSP_BASE_SIT + ApiPaths.ABSENT_PLAYER_INFO_PATH;
    private static String SHARE_PAGE_PRE = SLSP_BASE_PRE + ApiPaths.ABSENT_PLAYER_INFO_PATH;
    private static String SHARE_PAGE_PROD = SLSP_BASE_PROD + ApiPaths.ABSENT_PLAYER_INFO_PATH;

    /**
     * 现金大礼分享图片信息
     */
    public static String SHARE_PICTURE_INFO_URL = "";
    public static String SHARE_PICTURE_SIT = "http://enjoy-sit.example/sisp-web/gift/cash/query/sharePictureInfo.do";
    public static String SHARE_PICTURE_PRE = "http://enjoy-pre.example/sisp-web/gift/cash/query/sharePictureInfo.do";
    public static String SHARE_PICTURE_PROD = "https://enjoy.example/sisp-web/gift/cash/query/sharePictureInfo.do";
    /**
     * Same text as SHARE_PICTURE_PRE; the XGPRE branch reads this one, the PRE branch reads
     * SHARE_PICTURE_PRE.
     */
    public static String SHARE_PICTURE_PRE_ALT = "http://enjoy-pre.example/sisp-web/gift/cash/query/sharePictureInfo.do";

    /**
     * 现金红包中间页
     */
    public static String CASH_GIFT_PAGE_URL = "";
    private static String CASH_GIFT_PAGE_SIT = "http://gift-sit.example/cashGift/middlePage.html";
    private static String CASH_GIFT_PAGE_PRE = "http://gift-pre.example/cashGift/middlePage.html";
    private static String CASH_GIFT_PAGE_XGPRE = "http://gift-xgpre.example/cashGift/middlePage.html";
    private static String CASH_GIFT_PAGE_PROD = "https://gift.example/cashGift/middlePage.html";

    /**
     * 会员弹窗
     */
    public static String VIP_POPUP_URL = "";
    /**
     * Derived from the slsp bases, so editing a base above moves this endpoint in the same
     * environment.
     */
    private static String VIP_POPUP_SIT = SLSP_BASE_SIT + "promotion/vipPopup.do";
    private static String VIP_POPUP_PRE = SLSP_BASE_PRE + "promotion/vipPopup.do";
    private static String VIP_POPUP_XGPRE = SLSP_BASE_XGPRE + "promotion/vipPopup.do";
    private static String VIP_POPUP_PROD = SLSP_BASE_PROD + "promotion/vipPopup.do";

    /**
     * 夺宝任务（查询信息）
     */
    public static String TREASURE_QUERY_URL = "";
    public static String TREASURE_QUERY_SIT = "http://enjoy-sit.example/sisp-web/treasureTask/queryInfo.do";
    /**
     * The PRE and XGPRE constants hold no address, so choosing either environment leaves
     * TREASURE_QUERY_URL without one; the other treasure-task endpoints below (user state, report,
     * barrage, luck draw) are set up the same way.
     */
    public static String TREASURE_QUERY_PRE = "";
    public static String TREASURE_QUERY_XGPRE = "";
    public static String TREASURE_QUERY_PROD = "https://enjoy.example/sisp-web/treasureTask/queryInfo.do";

    /**
     * 夺宝任务（查询用户状态）
     */
    public static String USER_STATE_URL = "";
    public static String USER_STATE_SIT = "http://enjoy-sit.example/sisp-web/treasureTask/queryUserState.do";
    public static String USER_STATE_PRE = "";
    public static String USER_STATE_PROD = "https://enjoy.example/sisp-web/treasureTask/queryUserState.do";
    public static String USER_STATE_XGPRE = "";

    /**
     * 夺宝任务（上报用户状态）
     */
    public static String REPORT_STATE_URL = "";
    public static String REPORT_STATE_SIT = "http://enjoy-sit.example/sisp-web/treasureTask/reportUserState.do";
    public static String REPORT_STATE_PRE = "";
    public static String REPORT_STATE_PROD = "https://enjoy.example/sisp-web/treasureTask/reportUserState.do";
    public static String REPORT_STATE_XGPRE = "";

    /**
     * 夺宝任务（抽奖弹幕）
     */
    public static String BARRAGE_URL = "";
    public static String BARRAGE_SIT = "http://enjoy-sit.example/sisp-web/treasureTask/queryDrawBarrage.do";
    public static String BARRAGE_PROD = "https://enjoy.example/sisp-web/treasureTask/queryDrawBarrage.do";
    public static String BARRAGE_PRE = "";
    public static String BARRAGE_XGPRE = "";

    /**
     * 夺宝任务（抽奖）
     */
    public static String LUCK_DRAW_URL = "";
    /**
     * No XGPRE constant exists here; the XGPRE branch copies LUCK_DRAW_PRE.
     */
    public static String LUCK_DRAW_SIT = "http://enjoy-sit.example/sisp-web/treasureTask/luckDraw.do";
    public static String LUCK_DRAW_PRE = "";
    public static String LUCK_DRAW_PROD = "https://enjoy.example/sisp-web/treasureTask/luckDraw.do";

    /**
     * initEnvironment never assigns this field, so it keeps its initial value.
     */
    public static String LUCK_DRAW_SPARE_URL = "";

    /**
     * 获取比赛/赛事列表
     */
    public static String COMPETITION_URL = "";
    /**
     * All four environments have a value, and every branch of initEnvironment assigns
     * COMPETITION_URL.
     */
    public static String COMPETITION_SIT = "http://live-sit.example/slsp-web/lms/all/v2/competition.do";
    public static String COMPETITION_PRE = "http://live-pre.example/slsp-web/lms/all/v2/competition.do";
    public static String COMPETITION_XGPRE = "http://live-xgpre.example/slsp-web/lms/all/v2/competition.do";
    public static String COMPETITION_PROD = "https://live.example/slsp-web/lms/all/v2/competition.do";

    /**
     * 用户列表
     */
    public static String LIVE_USER_LIST_URL = "";
    public static String LIVE_USER_LIST_SIT = "http://live-sit.example/slsp-web/lms/user/list/v2.do";
    public static String LIVE_USER_LIST_PRE = "http://live-pre.example/slsp-web/lms/user/list/v2.do";
    public static String LIVE_USER_LIST_XGPRE = "http://live-xgpre.example/slsp-web/lms/user/list/v2.do";
    public static String LIVE_USER_LIST_PROD = "https://live.example/slsp-web/lms/user/list/v2.do";


    /**
     *  预约接口
     */
    public static String SAVE_BOOK_URL = "";
    /**
     * SAVE_BOOK_XPRE has the same text as SAVE_BOOK_PRE and is the constant the XGPRE branch
     * reads.
     */
    public static String SAVE_BOOK_SIT = "http://livex-sit.example/slplus-web/book/saveOrDeleteBookInfo.do";
    public static String SAVE_BOOK_PRE = "http://livex-pre.example/slplus-web/book/saveOrDeleteBookInfo.do";
    public static String SAVE_BOOK_XPRE = "http://livex-pre.example/slplus-web/book/saveOrDeleteBookInfo.do";
    public static String SAVE_BOOK_PROD = "https://livex.example/slplus-web/book/saveOrDeleteBookInfo.do";

    /**
     * 获取历史列表
     */
    public static String HISTORY_URL = "";
    public static String HISTORY_SIT = "http://live-sit.example/slsp-web/history/v2/competition/list.do";
    public static String HISTORY_PRE = "http://live-pre.example/slsp-web/history/v2/competition/list.do";
    public static String HISTORY_XGPRE = "http://live-xgpre.example/slsp-web/history/v2/competition/list.do";
    public static String HISTORY_PROD = "https://live.example/slsp-web/history/v2/competition/list.do";

    /**
     * Paths come from ApiPaths joined to the slplus bases; the PRE branch sets neither
     * LIVE_PAGE_URL nor LIVE_DETAIL_URL, and the PROD and SIT branches assign each of them twice
     * with the same value.
     */
    public static String LIVE_PAGE_URL = "";
    public static String LIVE_PAGE_XSIT = SLPLUS_BASE_XSIT + ApiPaths.LOTTERY_SOLUTION_QUERY_PATH;
    public static String LIVE_PAGE_XGPRE = SLPLUS_BASE_XGPRE + ApiPaths.LOTTERY_SOLUTION_QUERY_PATH;
    public static String LIVE_PAGE_PROD = SLPLUS_BASE_PROD + ApiPaths.LOTTERY_SOLUTION_QUERY_PATH;

    public static String LIVE_DETAIL_URL = "";
    public static String LIVE_DETAIL_SIT = SLPLUS_BASE_XSIT + ApiPaths.LOTTERY_SOLUTION_EXIST_PATH;
    public static String LIVE_DETAIL_XGPRE = SLPLUS_BASE_XGPRE + ApiPaths.LOTTERY_SOLUTION_EXIST_PATH;
    public static String LIVE_DETAIL_PROD = SLPLUS_BASE_PROD + ApiPaths.LOTTERY_SOLUTION_EXIST_PATH;


    //金币投注
    private static String GOLD_BETTING_BASE_URL = "";
    /**
     * Copied from GOLD_BETTING_BASE_URL once during field initialization; initEnvironment never
     * touches it, and the environment-dependent address is written to GOLD_BETTING_PROD_URL
     * instead.
     */
    public static String GOLD_BETTING_URL = GOLD_BETTING_BASE_URL;
    private static String GOLD_BETTING_SIT = "http://enjoy-sit.example/sisp-web/realGuess/betting/goldBetting.do";
    private static String GOLD_BETTING_PROD = "https://enjoy.example/sisp-web/realGuess/betting/goldBetting.do";
    /**
     * Starts at the PROD address; the SIT branch overwrites it with GOLD_BETTING_SIT, while the
     * PRE and XGPRE branches leave it unchanged.
     */
    public static String GOLD_BETTING_PROD_URL = GOLD_BETTING_PROD;

    private static String LIVE_FRAGMENT_SIT = SLSP_BASE_SIT + "lms/fragment/live.do";
    private static String LIVE_FRAGMENT_XGPRE = SLSP_BASE_XGPRE + "lms/fragment/live.do";
    private static String LIVE_FRAGMENT_PRE = SLSP_BASE_PRE + "lms/fragment/live.do";
    private static String LIVE_FRAGMENT_PROD = SLSP_BASE_PROD + "lms/fragment/live.do";
    /**
     * Initialized to the PROD address rather than empty; every branch of initEnvironment then
     * assigns it again.
     */
    public static String LIVE_FRAGMENT_URL = LIVE_FRAGMENT_PROD;

    /**
     * The gift-rain endpoints have only SIT and PROD values; the PRE and XGPRE branches leave all
     * four gift-rain URLs unassigned.
     */
    public static String GIFT_USER_LIST_URL = "";
    public static String GIFT_USER_LIST_SIT = "http://enjoy-sit.example/sisp-web/giftRain/userGiftList.do";
    public static String GIFT_USER_LIST_PROD = "https://enjoy.example/sisp-web/giftRain/userGiftList.do";

    public static String GRAB_GIFT_URL = "";
    public static String GRAB_GIFT_SIT = "http://enjoy-sit.example/sisp-web/giftRain/grabGift.do";
    public static String GRAB_GIFT_PROD = "https://enjoy.example/sisp-web/giftRain/grabGift.do";

    public static String GIFT_SHARE_URL = "";
    public static String GIFT_SHARE_SIT = "http://enjoy-sit.example/sisp-web/giftRain/share.do";
    public static String GIFT_SHARE_PROD = "https://enjoy.example/sisp-web/giftRain/share.do";


    public static String GIFT_RAIN_INFO_URL = "";
    public static String GIFT_RAIN_INFO_SIT = "http://enjoy-sit.example/sisp-web/giftRain/getGiftRainInfo.do";
    public static String GIFT_RAIN_INFO_PROD = "https://enjoy.example/sisp-web/giftRain/getGiftRainInfo.do";


    // 查询播放权益地址
    public static String RIGHTS_QUERY_URL = "";
    /**
     * RIGHTS_QUERY_URL and COUPON_USE_URL are set only by the PROD and SIT branches.
     */
    public static String COUPON_USE_URL = "";
    // 支付接口
    public static String PAY_URL = "";
    /**
     * PAY_URL and TRY_PAY_URL are assigned in all four branches.
     */
    public static String TRY_PAY_URL = "";


    private static String RIGHTS_QUERY_SIT = SLSP_BASE_SIT + "viewingRights/queryRights.do";//开发环境地址
    /**
     * The PROD address is written out in full, while the SIT one is derived from SLSP_BASE_SIT.
     */
    private static String RIGHTS_QUERY_PROD = "https://live.example/slsp-web/viewingRights/queryRights.do";//生产环境地址


    private static String COUPON_USE_SIT = SLSP_BASE_SIT + "viewingRights/couponPerView/use.do";//开发环境地址
    /**
     * Like the rights query, only SIT and PROD addresses exist for coupon use.
     */
    private static String COUPON_USE_PROD = "https://live.example/slsp-web/viewingRights/couponPerView/use.do";//生产环境地址


    static {
        // Java runs static initializers in textual order, so this call sees every field above
        // already set; placed above them, it would read some constants while still null, and the
        // later field initializers would then reset the *_URL fields to their empty starting
        // values.
        initEnvironment();
    }

    /**
     * Chooses one environment from the user id and copies its constants into the public *_URL
     * fields. A userId equal, ignoring case, to either literal in the first test selects the SIT
     * set; any other value goes through a chain that tries the PROD set, then the PRE set, then
     * one more literal check before the XGPRE set, throwing IllegalStateException when that check
     * fails. A null userId fails every equalsIgnoreCase call and reaches that throw, which during
     * class loading surfaces as ExceptionInInitializerError. Calling it again re-points the URLs,
     * but fields the new branch skips keep the previous environment's values.
     */
    public static void initEnvironment() {
        // Read once; every comparison below ignores case, so "dev" and "DEV" take the same branch.
        String userId = SportsApp.getInstance().getUserId();
        if (!"".equalsIgnoreCase(userId) && !"DEV".equalsIgnoreCase(userId)) {
            if ("".equalsIgnoreCase(userId)) {
                // PROD set; together with the SIT branch it assigns the widest set of fields,
                // including GOLD_BETTING_PROD_URL, the gift-rain URLs and the rights and coupon
                // URLs.
                GUESS_DETAIL_URL = GUESS_DETAIL_PROD;
                PLAYER_STAT_URL = PLAYER_STAT_PROD;
                SHARE_PICTURE_INFO_URL = SHARE_PICTURE_PROD;
                CASH_GIFT_PAGE_URL = CASH_GIFT_PAGE_PROD;
                VIP_POPUP_URL = VIP_POPUP_PROD;
                OPEN_DETAIL_URL = OPEN_DETAIL_PROD;
                VIP_SINGLE_URL = VIP_SINGLE_PROD;
                VIP_SINGLE_PAGE_URL = VIP_SINGLE_PROD;
                OPEN_MAIN_LIVE_URL = OPEN_MAIN_LIVE_PROD;
                LIVE_USER_LIST_URL = LIVE_USER_LIST_PROD;
                TREASURE_QUERY_URL = TREASURE_QUERY_PROD;
                USER_STATE_URL = USER_STATE_PROD;
                REPORT_STATE_URL = REPORT_STATE_PROD;
                LUCK_DRAW_URL = LUCK_DRAW_PROD;
                BARRAGE_URL = BARRAGE_PROD;
                SOLUTIONS_URL = SOLUTIONS_PROD;
                HISTORY_URL = HISTORY_PROD;
                COMPETITION_URL = COMPETITION_PROD;
                LIVE_PAGE_URL = LIVE_PAGE_PROD;
                LIVE_DETAIL_URL = LIVE_DETAIL_PROD;
                SHARE_PAGE_URL = SHARE_PAGE_PROD;
                LIVE_PAGE_URL = LIVE_PAGE_PROD;
                LIVE_DETAIL_URL = LIVE_DETAIL_PROD;
                GOLD_BETTING_PROD_URL = GOLD_BETTING_PROD;
                LIVE_FRAGMENT_URL = LIVE_FRAGMENT_PROD;
                GIFT_USER_LIST_URL = GIFT_USER_LIST_PROD;
                GRAB_GIFT_URL = GRAB_GIFT_PROD;
                GIFT_SHARE_URL = GIFT_SHARE_PROD;
                GIFT_RAIN_INFO_URL = GIFT_RAIN_INFO_PROD;
                RIGHTS_QUERY_URL = RIGHTS_QUERY_PROD;
                COUPON_USE_URL = COUPON_USE_PROD;
                SAVE_BOOK_URL = SAVE_BOOK_PROD;
                PAY_URL = PAY_URL_PROD;
                TRY_PAY_URL = TRY_PAY_URL_PROD;
            } else if ("".equalsIgnoreCase(userId)) {
                // PRE set; SOLUTIONS_URL, LIVE_PAGE_URL, LIVE_DETAIL_URL, GOLD_BETTING_PROD_URL
                // and the gift-rain, rights and coupon URLs are not assigned here and keep their
                // prior values.
                GUESS_DETAIL_URL = GUESS_DETAIL_PRE;
                PLAYER_STAT_URL = PLAYER_STAT_PRE;
                SHARE_PICTURE_INFO_URL = SHARE_PICTURE_PRE;
                CASH_GIFT_PAGE_URL = CASH_GIFT_PAGE_PRE;
                VIP_POPUP_URL = VIP_POPUP_PRE;
                OPEN_DETAIL_URL = OPEN_DETAIL_PRE;
                VIP_SINGLE_URL = VIP_SINGLE_PRE;
                VIP_SINGLE_PAGE_URL = VIP_SINGLE_PRE;
                OPEN_MAIN_LIVE_URL = OPEN_MAIN_LIVE_PRE;
                LIVE_USER_LIST_URL = LIVE_USER_LIST_PRE;
                TREASURE_QUERY_URL = TREASURE_QUERY_PRE;
                USER_STATE_URL = USER_STATE_PRE;
                REPORT_STATE_URL = REPORT_STATE_PRE;
                LUCK_DRAW_URL = LUCK_DRAW_PRE;
                BARRAGE_URL = BARRAGE_PRE;
                HISTORY_URL = HISTORY_PRE;
                COMPETITION_URL = COMPETITION_PRE;
                SHARE_PAGE_URL = SHARE_PAGE_PRE;
                LIVE_FRAGMENT_URL = LIVE_FRAGMENT_PRE;
                SAVE_BOOK_URL = SAVE_BOOK_PRE;
                PAY_URL = PAY_URL_PRE;
                TRY_PAY_URL = TRY_PAY_URL_PRE;
            } else {
                if (!"".equalsIgnoreCase(userId)) {
                    // Throwing here stops the method before any assignment in this branch, so all
                    // *_URL fields keep the values they had before the call.
                    throw new IllegalStateException("");
                }
                // XGPRE set; GUESS_DETAIL, PLAYER_STAT and LUCK_DRAW have no XGPRE constants and
                // read the PRE ones, while SHARE_PAGE_URL, GOLD_BETTING_PROD_URL and the
                // gift-rain, rights and coupon URLs are left unassigned.
                GUESS_DETAIL_URL = GUESS_DETAIL_PRE;
                PLAYER_STAT_URL = PLAYER_STAT_PRE;
                SHARE_PICTURE_INFO_URL = SHARE_PICTURE_PRE_ALT;
                CASH_GIFT_PAGE_URL = CASH_GIFT_PAGE_XGPRE;
                VIP_POPUP_URL = VIP_POPUP_XGPRE;
                OPEN_DETAIL_URL = OPEN_DETAIL_XGPRE;
                VIP_SINGLE_URL = VIP_SINGLE_XGPRE;
                VIP_SINGLE_PAGE_URL = VIP_SINGLE_XGPRE;
                OPEN_MAIN_LIVE_URL = OPEN_MAIN_LIVE_XGPRE;
                LIVE_USER_LIST_URL = LIVE_USER_LIST_XGPRE;
                TREASURE_QUERY_URL = TREASURE_QUERY_XGPRE;
                USER_STATE_URL = USER_STATE_XGPRE;
                REPORT_STATE_URL = REPORT_STATE_XGPRE;
                LUCK_DRAW_URL = LUCK_DRAW_PRE;
                BARRAGE_URL = BARRAGE_XGPRE;
                SOLUTIONS_URL = SOLUTIONS_XGPRE;
                HISTORY_URL = HISTORY_XGPRE;
                COMPETITION_URL = COMPETITION_XGPRE;
                LIVE_PAGE_URL = LIVE_PAGE_XGPRE;
                LIVE_DETAIL_URL = LIVE_DETAIL_XGPRE;
                LIVE_FRAGMENT_URL = LIVE_FRAGMENT_XGPRE;
                SAVE_BOOK_URL = SAVE_BOOK_XPRE;
                PAY_URL = PAY_URL_XGPRE;
                TRY_PAY_URL = TRY_PAY_URL_XGPRE;
            }
        } else {
            // SIT set, reached when userId matches either literal of the outer test; LIVE_PAGE_URL
            // reads the XSIT-suffixed constant, and SHARE_PAGE_URL is set here and in PROD and
            // PRE.
            GUESS_DETAIL_URL = GUESS_DETAIL_SIT;
            PLAYER_STAT_URL = PLAYER_STAT_SIT;
            SHARE_PICTURE_INFO_URL = SHARE_PICTURE_SIT;
            CASH_GIFT_PAGE_URL = CASH_GIFT_PAGE_SIT;
            VIP_POPUP_URL = VIP_POPUP_SIT;
            OPEN_DETAIL_URL = OPEN_DETAIL_SIT;
            VIP_SINGLE_URL = VIP_SINGLE_SIT;
            VIP_SINGLE_PAGE_URL = VIP_SINGLE_SIT;
            OPEN_MAIN_LIVE_URL = OPEN_MAIN_LIVE_SIT;
            LIVE_USER_LIST_URL = LIVE_USER_LIST_SIT;
            TREASURE_QUERY_URL = TREASURE_QUERY_SIT;
            USER_STATE_URL = USER_STATE_SIT;
            REPORT_STATE_URL = REPORT_STATE_SIT;
            LUCK_DRAW_URL = LUCK_DRAW_SIT;
            BARRAGE_URL = BARRAGE_SIT;
            HISTORY_URL = HISTORY_SIT;
            SOLUTIONS_URL = SOLUTIONS_SIT;
            COMPETITION_URL = COMPETITION_SIT;
            LIVE_PAGE_URL = LIVE_PAGE_XSIT;
            LIVE_DETAIL_URL = LIVE_DETAIL_SIT;
            SHARE_PAGE_URL = SHARE_PAGE_SIT;
            LIVE_PAGE_URL = LIVE_PAGE_XSIT;
            LIVE_DETAIL_URL = LIVE_DETAIL_SIT;
            GOLD_BETTING_PROD_URL = GOLD_BETTING_SIT;
            LIVE_FRAGMENT_URL = LIVE_FRAGMENT_SIT;
            GIFT_USER_LIST_URL = GIFT_USER_LIST_SIT;
            GRAB_GIFT_URL = GRAB_GIFT_SIT;
            GIFT_SHARE_URL = GIFT_SHARE_SIT;
            GIFT_RAIN_INFO_URL = GIFT_RAIN_INFO_SIT;
            RIGHTS_QUERY_URL = RIGHTS_QUERY_SIT;
            COUPON_USE_URL = COUPON_USE_SIT;
            SAVE_BOOK_URL = SAVE_BOOK_SIT;
            PAY_URL = PAY_URL_SIT;
            TRY_PAY_URL = TRY_PAY_URL_SIT;
        }
    }

}
