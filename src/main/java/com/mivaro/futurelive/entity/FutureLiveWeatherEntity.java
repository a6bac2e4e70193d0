package com.mivaro.futurelive.entity;

import java.io.Serializable;

/**
 * Weather at the match venue. Any field may be missing; the weather view shows "--" for it.
 */
public class FutureLiveWeatherEntity implements Serializable {
    public String cityName;
    /** Local time at the venue, already formatted by the server. */
    public String localTimeStr;
    public String matchFieldName;
    public WeatherInfo weatherInfo;

    public static class WeatherInfo implements Serializable {
        /** Temperature in degrees, e.g. "-5". */
        public String temp;
        public String weatherDesc;
        /** Weather class, e.g. "clearDay". */
        public String weatherType;
    }
}
