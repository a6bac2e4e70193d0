/*
 * Ad slot IDs for the quiz; QUIZ_AD_IDS joins two slot IDs with an underscore.
 */
package com.mivaro.live2.config;

public class StatIds {
    /**挂件广告位ID*/
    public static final String QUIZ_AD_ID = "510097";
    public static final String QUIZ_AD_IDS = "510083_510087";

    /**竖屏水牌广告位ID*/
    public static final String QUIZ_AD_ID_BACKUP = "510096";

}
