/*
 * Holds a match's data sections: head-to-head record, analysis, odds, events, real-time data,
 * event video and players, plus the match start timestamp. Most sections start as non-null
 * objects. The nested types also supply the field-local and weather info that MatchActionEntity
 * refers to.
 */
package com.mivaro.live.entity;

import com.mivaro.sports.modulepublic.bean.BaseEntity;

import java.io.Serializable;

public class MatchDataEntity extends BaseEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java deserialization of existing streams working after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    public MatchAnalysisEntity bothRecord = new MatchAnalysisEntity();
    public MatchAnalysisEntityNew matchAnalysis = new MatchAnalysisEntityNew();
    public OddsData oddsData = new OddsData();
    public MatchEventEntity matchEventData = new MatchEventEntity();
    public RealData realData = new RealData();
    /**
     * The only section without a default object, so callers must expect null here.
     */
    public EventVideoData eventVideoData;
    public MatchPlayers matchPlayers = new MatchPlayers();
    // match的时间戳
    public String startTimestamp = "";

    public static class OddsData implements Serializable {
        public String requestUrl;
        public String showFlag;
    }

    public static class WeatherInfo implements Serializable {
        /**
         * 比赛当天温度
         */
        public String temp;
        /**
         * 比赛当天天气描述
         */
        public String weatherDesc;
        /**
         * 比赛当天天气分类
         */
        public String weatherType;
        /** Where the full weather of the venue is fetched from. */
        public ShowEvent showEvent;
    }

    public static class ShowEvent implements Serializable {
        public String detailUrl;
    }

    /**
     * MatchActionEntity.fieldLocalInfo uses this type for venue, audience, city, local time and
     * weather.
     */
    public static class FieldLocalInfo implements Serializable {
        public WeatherInfo weatherInfo;
        public String matchFieldName;
        public String audienceNumStr;
        public String cityName;
        public String localTimeStr;
    }


    public static class EventVideoData implements Serializable {
        public String showFlag;
        public String requestUrl;
    }


    public static class MatchPlayers implements Serializable {
        public String showFlag;
        public String wapUrl;
    }
}
