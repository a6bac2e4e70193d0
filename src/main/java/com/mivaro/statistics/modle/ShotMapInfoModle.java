/*
 * Raw shot map data for each team: total strings plus lists of goal, dangerous attack and shot
 * positions. Coordinates are strings, read as floats through getters that fall back to 0.
 */
package com.mivaro.statistics.modle;

import android.text.TextUtils;

import java.util.List;

/**
 * 进攻战术分析数据
 */

public class ShotMapInfoModle {

    public Info home;
    public Info guest;


    public static class Info {

        public String shotSum;
        public String goalSum;
        public Event event;
        public String dangerAttackSum;
    }

    public static class Event {
        public List<PointLocation> shotEvent;
        public List<PointLocation> dangerAttackEvent;
        public List<PointLocation> goalEvent;
    }

    /**
     * x and y are percentage strings of the field.
     */
    public static class PointLocation {

        private String x;
        private String y;

        /**
         * Null or empty text gives 0. Unparsable text such as "abc" is logged and also gives 0.
         */
        public float getX() {
            float xx = 0;
            if (!TextUtils.isEmpty(x)) {
                try {
                    xx = Float.valueOf(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return xx;
        }

        /**
         * Same fallback as getX, applied to y.
         */
        public float getY() {
            float yy = 0;
            if (!TextUtils.isEmpty(y)) {
                try {
                    yy = Float.valueOf(y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return yy;
        }
    }
}
