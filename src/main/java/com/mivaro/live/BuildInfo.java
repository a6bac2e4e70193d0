/*
 * Compile-time constants describing this build; versionName is the value ApiConstants sends as the
 * appver request parameter.
 */
package com.mivaro.live;

/**
 * 构建信息类
 */
public final class BuildInfo {
    public static final String applicationId = "com.mivaro.live";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final String environment = "SIT";
    public static final boolean debug = false;
    public static final int versionCode = 100;
    public static final String versionName = "5.8";

}
