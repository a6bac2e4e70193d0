/*
 * Derives status labels, keys and ids from a LiveDetailEntity for logging and lookups.
 * getLiveStatusDesc maps the entity's type and its live or match status code to a page-state
 * label, and getLiveStatusWithSection appends the section id to that label. The key and id helpers
 * read sectionInfo's id and sdspMatchId, replacing a null entity, null sectionInfo or empty field
 * with "". mapToString flattens a string map into "k=v" pairs.
 */
package com.mivaro.live2.utils;

import android.text.TextUtils;

import com.mivaro.live2.entity.LiveDetailEntity;

import java.util.Map;

/**
 * @Description 直播工具类
 */

public class LiveDetailUtils {

    /**
     * The type picks which code is read: type "1" reads liveFlag and type "2" reads matchStatus.
     * The codes "0", "1" and "2" map to the before-, during- and after-live labels. Example: type
     * "2" with matchStatus "1" gives the "直播中" label. A null entity, any other type or any other
     * code gives "".
     */
    public static String getLiveStatusDesc(LiveDetailEntity entity) {
        String liveStatusDesc = "";
        if (entity != null) {
            if ("1".equals(entity.type)) {
                if ("0".equals(entity.liveFlag)) {
                    liveStatusDesc = "直播模块-直播详情页-直播前";
                } else if ("1".equals(entity.liveFlag)) {
                    liveStatusDesc = "直播模块-直播详情页-直播中";
                } else if ("2".equals(entity.liveFlag)) {
                    liveStatusDesc = "直播模块-直播详情页-直播后";
                }
            } else if ("2".equals(entity.type)) {
                if ("0".equals(entity.matchStatus)) {
                    liveStatusDesc = "直播模块-直播详情页-直播前";
                } else if ("1".equals(entity.matchStatus)) {
                    liveStatusDesc = "直播模块-直播详情页-直播中";
                } else if ("2".equals(entity.matchStatus)) {
                    liveStatusDesc = "直播模块-直播详情页-直播后";
                }
            }
        }
        return liveStatusDesc;
    }

    /**
     * 直播状态描述+解说id
     */
    public static String getLiveStatusWithSection(LiveDetailEntity entity) {
        // The entity must not be null: getLiveStatusDesc accepts null, but the next line
        // dereferences entity. Example: a label L with section id "123" gives "L-123"; with an
        // unknown status it gives "-123".
        String matchDate = getLiveStatusDesc(entity);
        if (entity.sectionInfo != null) {
            String sectionId = entity.sectionInfo.id;
            if (!TextUtils.isEmpty(sectionId)) {
                matchDate = matchDate + "-" + sectionId;
            }
        }
        return matchDate;
    }

    /**
     * Joins entries as key=value separated by commas, in the map's keySet iteration order. A null
     * value is printed as "null". Example: {a=1, b=2} gives "a=1,b=2". A null or empty map gives
     * "".
     */
    public static String mapToString(Map<String, String> mapKeys) {
        if (null == mapKeys) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String key : mapKeys.keySet()) {
                String value = mapKeys.get(key);
                sb.append(key).append("=").append(value).append(",");
            }
            // Removes the trailing comma that the loop appends after the last entry; this step is
            // skipped when the map is empty.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    /**
     * 解说Key=id+sdspmatchid
     */
    public static String getSectionKey(LiveDetailEntity entity) {
        // Builds "id:sdspMatchId", treating each missing part as "". Example: a null entity or
        // null sectionInfo gives ":", and an id "5" with no match id gives "5:".
        String id = "";
        String sdspMatchId = "";
        if (entity != null && entity.sectionInfo != null) {
            id = TextUtils.isEmpty(entity.sectionInfo.id) ? "" : entity.sectionInfo.id;
            sdspMatchId = TextUtils.isEmpty(entity.sectionInfo.sdspMatchId) ? "" : entity.sectionInfo.sdspMatchId;
        }
        return id + ":" + sdspMatchId;
    }

    public static String getLiveStatusName(String flagStatus) {
        String liveStatusName = "";
        // The caller must pass a non-null value, because switching on a null String throws
        // NullPointerException. Any value other than "0", "1" or "2" returns "".
        switch (flagStatus) {
            case "0":
                liveStatusName = "直播前";
                break;
            case "1":
                liveStatusName = "直播中";
                break;
            case "2":
                liveStatusName = "直播后";
                break;
            default:
                break;
        }
        return liveStatusName;
    }

    /**
     * Returns sectionInfo.id, or "" when the entity, its sectionInfo or the id is null or empty.
     */
    public static String getSectionId(LiveDetailEntity liveDetailEntity) {
        return liveDetailEntity != null && liveDetailEntity.sectionInfo != null && !TextUtils.isEmpty(liveDetailEntity.sectionInfo.id)
                ? liveDetailEntity.sectionInfo.id : "";
    }

    /**
     * Works like getSectionId, but reads sectionInfo.sdspMatchId.
     */
    public static String getSdspMatchId(LiveDetailEntity liveDetailEntity) {
        return liveDetailEntity != null && liveDetailEntity.sectionInfo != null && !TextUtils.isEmpty(liveDetailEntity.sectionInfo.sdspMatchId)
                ? liveDetailEntity.sectionInfo.sdspMatchId : "";
    }

    /**
     * Prefers the section id and falls back to sdspMatchId when the section id is empty. Returns
     * "" when both are empty.
     */
    public static String getSectionOrMatchId(LiveDetailEntity liveDetailEntity) {
        String sectionId = getSectionId(liveDetailEntity);
        if (TextUtils.isEmpty(sectionId)) {
            sectionId = getSdspMatchId(liveDetailEntity);
        }
        return sectionId;
    }
}
