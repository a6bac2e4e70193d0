/*
 * Keeps nine mutable URL strings derived from one base; all are null until the static block calls
 * setHost with the default base when the class loads.
 */
package com.mivaro.sports.modulepublic.common;

/** URLs of the match list service (test environment, placeholder host); set by UrlConfig.updateHosts(). */
public class CommonUrls {

    public static String BASE_URL;
    public static String CALENDAR_LIST_URL;
    public static String CALENDAR_MATCH_NUM_URL;
    public static String COMPETITION_LIST_URL;
    public static String COMPETITION_MATCH_NUM_URL;
    public static String LIVE_CATEGORY_LIST_URL;
    public static String LIVE_CUSTOMIZED_LIST_URL;
    public static String LIVE_HOT_LIST_URL;
    public static String MATCH_SCORE_URL;

    static {
        setHost("http://sportsapi-sit.example/sportsapi-web");
    }

    /** Points every URL at base (no trailing slash). */
    public static void setHost(String base) {
        BASE_URL = base;
        CALENDAR_LIST_URL = base + "/live/calendar/list.do";
        CALENDAR_MATCH_NUM_URL = base + "/live/calendar/matchNum.do";
        COMPETITION_LIST_URL = base + "/live/competition/list.do";
        COMPETITION_MATCH_NUM_URL = base + "/live/competition/matchNum.do";
        LIVE_CATEGORY_LIST_URL = base + "/live/category/list.do";
        LIVE_CUSTOMIZED_LIST_URL = base + "/live/customized/list.do";
        LIVE_HOT_LIST_URL = base + "/live/hot/list.do";
        // Same name as CommonConstants.MATCH_SCORE_URL but a different host and path; the two are
        // separate fields.
        MATCH_SCORE_URL = base + "/live/match/score.do";
    }
}
