package com.pp.sports.utils;

/** The date patterns DateUtils formats and parses with. */
public enum DateStyle {
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYYMMDD("yyyyMMdd"),
    MM_DD_CN("MM月dd日"),
    HH_MM("HH:mm");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    /** The SimpleDateFormat pattern. */
    public String getValue() {
        return value;
    }
}
