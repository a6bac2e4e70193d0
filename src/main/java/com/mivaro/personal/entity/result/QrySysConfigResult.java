/*
 * Gson model for the system config reply: data holds a SysResult with the server time string and a
 * ConfigMap of switch values. Each switch is kept as a String, and @SerializedName maps each JSON
 * key onto a differently named field, e.g. zoneEntrySwitch fills vipValue.
 */
package com.mivaro.personal.entity.result;

import com.android.volley.request.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 查询系统参数
 */

public class QrySysConfigResult extends BaseResult {

    public SysResult data;

    public static class SysResult {
        public ConfigMap configMap;
        public String sysTime;
    }

    public static class ConfigMap{
        /**
         * vip空间开关
         */
        @SerializedName("zoneEntrySwitch")
        public String vipValue;
        /**
         * 播放器安全插件开关
         */
        @SerializedName("liveSecuritySwitch")
        public String SecuritySwitch;
        @SerializedName("slspLiveSwitch")
        public String liveValue;
        /**
         * 播放器日志开关
         */
        @SerializedName("logSwitch")
        public String playFileJsonValue;
        /**
         * 下载限速字段
         */
        @SerializedName("testDownloadSpeedDev")
        public String DownloadSpeedDev;
    }

}
