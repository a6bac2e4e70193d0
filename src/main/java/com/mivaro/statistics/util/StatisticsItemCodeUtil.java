/*
 * Maps a statistics item code to a view resource ID in two switches: the string first becomes an
 * index from 0 to 13, then the index picks the matching R.id constant.
 */
package com.mivaro.statistics.util;

import android.text.TextUtils;

import com.mivaro.live.R;

/**
 * 描述:
 * 根据item的项目编码转换成对应的资源ID
 */
public class StatisticsItemCodeUtil {
    /**
     * A null or empty code returns -1 unchanged. Any other unmatched code leaves the index at -1,
     * which falls to the default branch and returns statistics_id_default. Matching is exact and
     * case-sensitive, so "Shots" does not match "shots".
     */
    public static int getIdByItemCode(String itemCode) {
        int lCode = -1;
        if (!TextUtils.isEmpty(itemCode)) {
            switch (itemCode) {
                case "shots":
                    lCode = 0;
                    break;
                case "passes":
                    lCode = 1;
                    break;
                case "tackles":
                    lCode = 2;
                    break;
                case "highRun":
                    lCode = 3;
                    break;
                case "totalRun":
                    lCode = 4;
                    break;
                case "possessionRate":
                    lCode = 5;
                    break;
                case "shotsNum":
                    lCode = 6;
                    break;
                case "shotsTargetNum":
                    lCode = 7;
                    break;
                case "passNum":
                    lCode = 8;
                    break;
                case "passPossession":
                    lCode = 9;
                    break;
                case "foulsNum":
                    lCode = 10;
                    break;
                case "redCardsNum":
                    lCode = 11;
                    break;
                case "yellowCardsNum":
                    lCode = 12;
                    break;
                case "score_board":
                    lCode = 13;
                    break;
            }
            // A new item code needs a case with the same index in both switches; with only the
            // first, the index finds no case here and gets statistics_id_default.
            switch (lCode) {
                case 0:
                    lCode = R.id.statistics_id_shots;
                    break;
                case 1:
                    lCode = R.id.statistics_id_passes;
                    break;
                case 2:
                    lCode = R.id.statistics_id_tackles;
                    break;
                case 3:
                    lCode = R.id.statistics_id_highRun;
                    break;
                case 4:
                    lCode = R.id.statistics_id_totalRun;
                    break;
                case 5:
                    lCode = R.id.statistics_id_possessionRate;
                    break;
                case 6:
                    lCode = R.id.statistics_id_shotsNum;
                    break;
                case 7:
                    lCode = R.id.statistics_id_shotsTargetNum;
                    break;
                case 8:
                    lCode = R.id.statistics_id_passNum;
                    break;
                case 9:
                    lCode = R.id.statistics_id_passPossession;
                    break;
                case 10:
                    lCode = R.id.statistics_id_foulsNum;
                    break;
                case 11:
                    lCode = R.id.statistics_id_redCardsNum;
                    break;
                case 12:
                    lCode = R.id.statistics_id_yellowCardsNum;
                    break;
                case 13:
                    lCode = R.id.statistics_id_score_board;
                    break;
                default:
                    lCode = R.id.statistics_id_default;
                    break;
            }
        }

        return lCode;
    }
}
