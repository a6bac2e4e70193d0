/*
 * Holds a prefix string for log messages from the live detail page.
 */
package com.mivaro.personal.constant;

/**
 * 直播详情页LOG
 */

public class LiveDetailLogTag {
    public static final String LIVE_DETAIL_LOG_PREFIX =  "直播模块-直播详情页-";
}
