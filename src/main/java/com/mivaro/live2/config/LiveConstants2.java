/*
 * Declares four public final String constants, each holding an empty literal.
 */
package com.mivaro.live2.config;

/**
 * 直播常量管理类
 */

public class LiveConstants2 {
    public static final String PLACEHOLDER_1 = "";
    public static final String PLACEHOLDER_2 = "";
    public static final String PLACEHOLDER_3 = "";
    public static final String PLACEHOLDER_4 = "";
}
