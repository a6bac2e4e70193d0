/*
 * Serializable odds payload for one match: polling settings, play definitions, per-company odds
 * rows, and averaged home, draw and guest figures.
 */
package com.mivaro.live2.entity.result;

import java.io.Serializable;
import java.util.List;

public class LiveOddsEntity implements Serializable {

    public String type;

    public String matchId;

    public Polling polling;

    public List<PlayList> playList;

    public List<OddsList> oddsList;

    public Avg avg;

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing LiveOddsEntity.
     * Creating one needs an outer instance, and serializing it also serializes that outer object.
     */
    public class Polling implements Serializable {
        public String url;

        /**
         * The interval is a string, so it must be parsed before it is used to schedule polls.
         */
        public String interval;


    }


    public static class PlayList implements Serializable {
    public String playId;

    public String  playName;

    public List<FieldList> fieldList;


    }

    /**
     * Each row holds current home, draw and guest odds, a flag for each, and the opening values in
     * the Init fields, all as strings.
     */
    public static class OddsList implements Serializable {

        public String companyId;

        public String  companyName;

        public String home;
        public String draw;
        public String guest;
        public String homeFlag;
        public String guestFlag;
        public String drawFlag;

        public String homeInit;
        public String drawInit;
        public String guestInit;
    }

    public class Avg implements Serializable {

        public Home home;
        public Guest guest;
        public Draw draw;

    }

    /**
     * Home, Draw and Guest have the same four fields but are distinct inner types.
     */
    public class Home implements Serializable {

        public String avg;
        public String flag;

        public String max;
        public String min;
    }

    public class Draw implements Serializable {

        public String avg;
        public String flag;

        public String max;
        public String min;
    }

    public class Guest implements Serializable {

        public String avg;
        public String flag;

        public String max;
        public String min;
    }

    public class FieldList implements Serializable {

        public String fieldName;


    }
}
