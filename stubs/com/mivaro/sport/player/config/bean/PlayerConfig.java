// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.config.bean.PlayerConfig.
package com.mivaro.sport.player.config.bean;

/**
 * Stand-in for the video player SDK: the player settings the app reads from its start config;
 * every value is kept as the string it was given.
 */
public class PlayerConfig {
    private String isUseConfig;
    private String supportedNetworkType;
    private String isNeedSwitchDefinition;
    private String stuckCount;
    private String loadVideoTimeOut;
    private String requestPlayRetryCount;
    private String requestPlayTimeout;
    private String speedForStartWithClear;
    private String speedForStartWithSuperClear;
    private String speedForStartWithBlueRay;
    private String speedForSwitchClear;
    private String speedForSwitchSuperClear;
    private String speedForSwitchBlueRay;

    public String getIsUseConfig() {
        return isUseConfig;
    }

    public String getStuckCount() {
        return stuckCount;
    }

    public void setIsUseConfig(String value) {
        isUseConfig = value;
    }

    public void setSupportedNetworkType(String value) {
        supportedNetworkType = value;
    }

    public void setIsNeedSwitchDefinition(String value) {
        isNeedSwitchDefinition = value;
    }

    public void setStuckCount(String value) {
        stuckCount = value;
    }

    public void setLoadVideoTimeOut(String value) {
        loadVideoTimeOut = value;
    }

    public void setRequestPlayRetryCount(String value) {
        requestPlayRetryCount = value;
    }

    public void setRequestPlayTimeout(String value) {
        requestPlayTimeout = value;
    }

    public void setSpeedForStartWithClear(String value) {
        speedForStartWithClear = value;
    }

    public void setSpeedForStartWithSuperClear(String value) {
        speedForStartWithSuperClear = value;
    }

    public void setSpeedForStartWithBlueRay(String value) {
        speedForStartWithBlueRay = value;
    }

    public void setSpeedForSwitchClear(String value) {
        speedForSwitchClear = value;
    }

    public void setSpeedForSwitchSuperClear(String value) {
        speedForSwitchSuperClear = value;
    }

    public void setSpeedForSwitchBlueRay(String value) {
        speedForSwitchBlueRay = value;
    }
}
