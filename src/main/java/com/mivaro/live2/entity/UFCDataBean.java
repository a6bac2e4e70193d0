/*
 * Serializable card of a fight event: a match field string and a list of sessions, each holding
 * its fights, where every fight pairs two fighters with their records and result.
 */
package com.mivaro.live2.entity;

import java.io.Serializable;
import java.util.List;

public class UFCDataBean implements Serializable{

    public String matchField;
    public List<SessionListBean> sessionList;

    public static class SessionListBean {

        public String sessionType;
        public String sessionName;
        public String videoId;
        public String sessionStartTime;
        public String againstId;
        public List<AgainstListBean> againstList;
        /**
         * Defaults to false and, as a primitive, has no null state, unlike the string fields
         * around it.
         */
        public boolean isShow = false;
    }

    public static class AgainstListBean {

        public String weightClassType;
        public String weightClassName;
        public String againstId;
        public FighterBean fighter1;
        public FighterBean fighter2;
        public String videoId;
    }

    public static class FighterBean {

        public String fighterLogo;
        public String fighterId;
        public String fighterName;
        public String gender;
        public String countryName;
        /**
         * Win, loss and draw counts arrive as strings, not numbers.
         */
        public String winNum;
        public String lossNum;
        public String drawNum;
        public String result;
    }
}
