/*
 * Holds mutable static URL strings. Fields are initialized in declaration order when the class
 * loads, so a field built from another one (API_HOST, HOST_URL, the odds and match URLs) copies
 * that field's value at that moment. Reassigning HOST or MVP_GUESS_HOST later does not change the
 * strings derived from it. Only the three comment URLs have a setter that rebuilds them together.
 */
package com.mivaro.sports.modulepublic.common;

/**
 * Hosts and URLs of the app's services (test environment, placeholder hosts). Hosts that take a
 * path starting with "/" have no trailing slash; those joined to a bare path end with "/". The
 * comment URLs are (re)set by HostConfig.switchHost().
 */
public class CommonConstants {

    public static String HOST = "http://sportlive-sit.example/sportlive-web";
    public static String SECONDARY_HOST = "http://sportsapi-sit.example/sportsapi-web";
    /**
     * Copied from SECONDARY_HOST once; after that the two can be reassigned independently.
     */
    public static String API_HOST = SECONDARY_HOST;
    public static String HOST_URL = HOST;
    public static String BASE_URL = "http://lms-sit.example";
    public static String LIVE_AFTER_GUESS_HOST = HOST;
    public static String GIFT_STATISTICS_HOST = HOST;
    public static String SYS_CONFIG_HOST = "http://sysconfig-sit.example/sysconfig-web";
    public static String PERSONAL_API_HOST = "http://personal-sit.example/personal-web";

    public static String LIVE_DETAIL_HOST = "http://livedetail-sit.example/live/";
    public static String LIVE_DETAIL_URL = LIVE_DETAIL_HOST + "section__%s.htm";
    public static String LIVE_DETAIL_ALT_URL = LIVE_DETAIL_HOST + "section_alt__%s.htm";
    public static String MATCH_DETAIL_HOST = "http://livedetail-sit.example/match/";
    public static String MVP_GUESS_HOST = "http://mvp-sit.example/";
    /**
     * MVP_GUESS_HOST ends with "/", so the joined paths start without one and the result has a
     * single slash between host and path.
     */
    public static String LIVE_MVP_RANK_HOST = MVP_GUESS_HOST + "mvp/guess/rank.do";
    public static String MVP_USER_RANK_URL = MVP_GUESS_HOST + "mvp/guess/userRank.do";

    /**
     * Null until the static block below runs; by textual order it runs after these declarations
     * and before the initializers that follow it.
     */
    public static String COMMENT_DETAIL_HOST;
    public static String SEND_COMMENT_URL;
    public static String USER_COMMENT_URL;

    static {
        setCommentHost("http://comment-sit.example/comment-web");
    }

    /** Points the comment URLs at base (no trailing slash). */
    public static void setCommentHost(String base) {
        COMMENT_DETAIL_HOST = base + "/comment/detail.do";
        SEND_COMMENT_URL = base + "/comment/send.do";
        USER_COMMENT_URL = base + "/comment/user.do";
    }

    /**
     * Uses HOST as it was when the class loaded, not any value assigned to HOST later.
     */
    public static String COMPANY_PLAY_HOST = HOST + "/odds/companyAndPlay.do";
    public static String ODDS_DETAIL_URL = HOST + "/odds/detail.do";
    public static String USER_REAL_GUESS_HOST = HOST + "/realGuess/userData.do";
    public static String MATCH_SCORE_URL = HOST + "/match/score.do";
    public static String MATCH_OVERVIEW_URL = HOST + "/match/overview.do";
    public static String MATCH_VIDEO_CATEGORY_HOST = "http://video-sit.example/video-web/match/category.do";
    public static String MATCH_VIDEO_LIST_HOST = "http://video-sit.example/video-web/match/videoList.do";
    public static String VIP_INFO_HOST = "http://vip-sit.example/vip-web/vip/info.do";
    public static String VIP_INFO_URL = "http://vip-sit.example/vip-web/vip/userInfo.do";

    /**
     * A compile-time constant, so the URLs below are fixed strings; only assigning each public
     * field changes them.
     */
    private static final String GUESS_STAR = "http://guessstar-sit.example/guess-web";
    public static String GUESS_STAR_INFO_URL = GUESS_STAR + "/star/info.do";
    public static String GUESS_USER_INFO_URL = GUESS_STAR + "/star/userInfo.do";
    public static String GUESS_INVITE_VERIFY_URL = GUESS_STAR + "/star/inviteVerify.do";
    public static String GUESS_GIVE_CARD_URL = GUESS_STAR + "/star/giveCard.do";
    public static String GUESS_INVITE_CARD_IMG_URL = GUESS_STAR + "/star/inviteCardImg.do";
    public static String GUESS_VOTE_URL = GUESS_STAR + "/star/vote.do";
    public static String GUESS_SUBMIT_URL = GUESS_STAR + "/star/submit.do";
    public static String GUESS_AFTER_INFO_URL = GUESS_STAR + "/star/afterInfo.do";
    public static String PRIZE_STAT_URL = GUESS_STAR + "/star/prizeStat.do";

    public static String BATCH_GOODS_URL = "http://goods-sit.example/goods-web/goods/batchGet.do";
    public static String GROUP_BOOK_ORDER_URL = "http://goods-sit.example/goods-web/groupBook/orderList.do";

    private static final String PAGES = "http://m-sit.example/page/";
    public static String SIGN_URL = PAGES + "sign.html";
    public static String SIGN_IN_LOTTERY_URL = PAGES + "signLottery.html";
    public static String VIP_URL = PAGES + "vip.html";
    public static String MEMBER_URL = PAGES + "member.html";
    public static String PAY_PAGE_URL = PAGES + "pay.html";
    public static String PAY_URL = PAGES + "guessPay.html";
    public static String PURCHASE_URL = PAGES + "purchase.html";
    public static String XY_VIP_URL = PAGES + "xyVip.html";
    public static String PRODUCT_INTEGRAL_PLAN = PAGES + "integralPlan.html";
    /**
     * Ends with "url=", so the link target is appended as the value of that query parameter;
     * SECTION_URL_PREFIX likewise takes a section id.
     */
    public static String LINK_URL_PREFIX = "http://m-sit.example?pageType=link&url=";
    public static String SECTION_URL_PREFIX = "http://m-sit.example?pageType=section&sectionId=";
}
