/*
 * Static helpers that save and read small per-match, per-package and per-user status records
 * through MatchDetailDbHelper, plus the match video category list as JSON through JsonCacheDao.
 * Each status kind is stored under a type name string together with an id. Each getter casts what
 * the helper returns for that name to the matching bean class. Setters write a status string, and
 * for a few kinds an extra data string.
 */
package com.mivaro.live2.cache;

import com.mivaro.cache.JsonCacheDao;
import com.mivaro.cache.MatchDetailDbHelper;
import com.mivaro.live2.entity.CommentorRealmBean;
import com.mivaro.live2.entity.MatchRealmBean;
import com.mivaro.live2.entity.result.GrabCancelRedBagBean;
import com.mivaro.live2.entity.result.GrabRedBagBean;
import com.mivaro.live2.entity.result.MatchVideoCategory;
import com.mivaro.live2.entity.result.MatchVideoCategoryResult;
import com.mivaro.live2.entity.result.PushGuessBean;
import com.mivaro.live2.entity.result.RedBagBean;
import com.mivaro.live2.entity.result.SendGoldenBean;

import java.util.List;

public class RealmCache {

    public static MatchRealmBean getMatchRealmBean(String matchId) {
        // The type name here must match the one the setter writes, or the lookup reads another
        // kind of record. The conditional returns result unchanged, null included.
        MatchRealmBean result = (MatchRealmBean) MatchDetailDbHelper.queryDataStatusBean("MatchRealmBean", matchId);
        return result != null ? result : null;
    }

    public static void setMatchRealmBean(String matchId, String status) {
        // Saves only the status, with the data argument left empty, under the name
        // getMatchRealmBean reads.
        MatchDetailDbHelper.saveDataStatus(matchId, status, "", "MatchRealmBean");
    }

    // 解说状态
    public static CommentorRealmBean getCommentorRealmBean(String matchId) {
        CommentorRealmBean result = (CommentorRealmBean) MatchDetailDbHelper.queryDataStatusBean("CommentorRealmBean", matchId);
        return result != null ? result : null;
    }

    public static void setCommentorRealmBean(String matchId, String status) {
        MatchDetailDbHelper.saveDataStatus(matchId, status, "", "CommentorRealmBean");
    }

    // 红包状态
    public static RedBagBean getRedBagBean(String matchId) {
        RedBagBean redBagBean = (RedBagBean) MatchDetailDbHelper.queryDataStatusBean("RedBagBean", matchId);
        return redBagBean != null ? redBagBean : null;
    }

    public static void setRedBagBean(String matchId, String status) {
        MatchDetailDbHelper.saveDataStatus(matchId, status, "", "RedBagBean");
    }

    /**
     * Grab records are keyed by red bag package id, not by match id like the records above.
     */
    public static GrabRedBagBean getGrabRedBagBean(String packageId) {
        GrabRedBagBean grabRedBagBean = (GrabRedBagBean) MatchDetailDbHelper.queryDataStatusBean("GrabRedBagBean", packageId);
        return grabRedBagBean != null ? grabRedBagBean : null;
    }

    public static void setGrabRedBagBean(String packageId, String status) {
        MatchDetailDbHelper.saveDataStatus(packageId, status, "", "GrabRedBagBean");
    }

    public static GrabCancelRedBagBean getGrabCancelRedBagBean(String packageId) {
        GrabCancelRedBagBean grabRedBagCancelBean = (GrabCancelRedBagBean) MatchDetailDbHelper.queryDataStatusBean("GrabCancelRedBagBean", packageId);
        return grabRedBagCancelBean != null ? grabRedBagCancelBean : null;
    }

    /**
     * Unlike most setters, this one also stores a caller-supplied data string alongside the
     * status.
     */
    public static void setGrabCancelRedBagBean(String packageId, String status, String data) {
        MatchDetailDbHelper.saveDataStatus(packageId, status, data, "GrabCancelRedBagBean");
    }

    public static PushGuessBean getPushGuessBean(String matchId) {
        PushGuessBean pushGuessBean = (PushGuessBean) MatchDetailDbHelper.queryDataStatusBean("PushGuessBean", matchId);
        return pushGuessBean != null ? pushGuessBean : null;
    }

    public static void setPushGuessBean(PushGuessBean pushGuessBean) {
        // Keyed by the bean's matchId, with showGid stored as the status and pushId as the data. A
        // null bean throws a NullPointerException.
        MatchDetailDbHelper.saveDataStatus(pushGuessBean.matchId, pushGuessBean.showGid, pushGuessBean.pushId, "PushGuessBean");
    }

    /**
     * True only when a golden record exists for the user and its isShow flag is set; no record
     * gives false.
     */
    public static boolean isGoldenShow(String userId) {
        boolean result = false;
        SendGoldenBean bean = MatchDetailDbHelper.queryGoldenBean(userId);
        if (bean != null && bean.isShow) {
            result = true;
        }
        return result;
    }

    public static void markGoldenShown(String userId) {
        // Writes the shown flag through upsertGoldenGuess; markGoldenGet passes the two booleans
        // the other way round.
        MatchDetailDbHelper.upsertGoldenGuess(userId, true, false);
    }

    public static boolean isGoldenGet(String userId) {
        boolean result = false;
        SendGoldenBean bean = MatchDetailDbHelper.queryGoldenBean(userId);
        if (bean != null && bean.isGet) {
            result = true;
        }
        return result;
    }

    public static void markGoldenGet(String userId) {
        MatchDetailDbHelper.upsertGoldenGuess(userId, false, true);
    }

    public static String getDailyGoldenCount(String userId) {
        SendGoldenBean bean = MatchDetailDbHelper.queryGoldenBean(userId);
        // Null when the user has no golden record.
        return bean != null ? bean.DailyGoldenCount : null;
    }

    public static void setGoldenValue(String userId, String DailyGoldenCount) {
        MatchDetailDbHelper.upsertDailyGoldenCount(userId, DailyGoldenCount);
    }


    /**
     * Same queryGoldenBean lookup as getDailyGoldenCount, here given a match id, so a match id and
     * a user id with the same text reach the same record.
     */
    public static String getDailyGoldenCountValue(String matchId) {
        SendGoldenBean bean = MatchDetailDbHelper.queryGoldenBean(matchId);
        return bean != null ? bean.DailyGoldenCount : null;
    }

    /**
     * Same write as setGoldenValue, keyed by the given match id.
     */
    public static void setGoldenString(String matchId, String DailyGoldenCount) {
        MatchDetailDbHelper.upsertDailyGoldenCount(matchId, DailyGoldenCount);
    }

    // 筛选分类
    public static List<MatchVideoCategory> getMatchVideoCategories() {
        MatchVideoCategoryResult result = JsonCacheDao.loadJson("", MatchVideoCategoryResult.class);
        // Null when nothing is loaded; a loaded result whose data is null throws a
        // NullPointerException here.
        return result != null ? result.data.list : null;
    }

    public static void setMatchVideoCategories(List<MatchVideoCategory> categoryList) {
        MatchVideoCategoryResult result = new MatchVideoCategoryResult();
        result.data = new MatchVideoCategoryResult.MatchVideoCategoryData();
        result.data.list = categoryList;

        // The old entry is deleted before the new one is saved, so the cache holds a single copy.
        // The list goes in as given, wrapped in a new result object.
        JsonCacheDao.deleteJson("MatchVideoCategoryResult", "");
        JsonCacheDao.saveJson(result, "MatchVideoCategoryResult", "");
    }

}
