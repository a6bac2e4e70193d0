/*
 * Sends one tracking call for the live detail page, tagged with the match and section ids read
 * from a LiveDetailEntity.
 */
package com.mivaro.live2.config;

import android.content.Context;

import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播详情页的统计
 */

public class LiveStatistics {

    /**
     * 统计上报入口
     */
    public static void reportStatistics(Context context, int viewId, LiveDetailEntity entity) {
        // Catching Throwable means a failure in the LiveDetailUtils lookups or the tracker is
        // printed and never reaches the caller.
        try {
            Map<String, String> params = new HashMap<>();
            String matchId = LiveDetailUtils.getSdspMatchId(entity);
            String sectionId = LiveDetailUtils.getSectionId(entity);
            // Joins the live-status description and section id with a hyphen, for example "live"
            // and "12" give "live-12".
            String eventName = LiveDetailUtils.getLiveStatusDesc(entity) + "-" + sectionId;
            params.put("matchID", matchId);
            params.put("sectionID", sectionId);
            // viewId 1 records a page click, 2 a general event; any other value builds the
            // parameters but sends nothing.
            switch (viewId) {
                case 1:
                    StatisticTracker.trackPageClickWithParams(context, "", eventName, params);
                    break;
                case 2:
                    StatisticTracker.trackEventWithParams(context, "", eventName, params);
                    break;
                default:
                    break;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
