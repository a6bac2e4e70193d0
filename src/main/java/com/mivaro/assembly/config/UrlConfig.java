package com.mivaro.assembly.config;

import com.mivaro.sports.modulepublic.common.CommonUrls;

/** The match list service's host. */
public class UrlConfig {

    /** The match list service of the test environment (placeholder host). */
    public static final String LIST_HOST = "http://sportsapi-sit.example/sportsapi-web";

    /** Points the match list URLs at the environment's host; called once at start-up. */
    public static void updateHosts() {
        CommonUrls.setHost(LIST_HOST);
    }
}
