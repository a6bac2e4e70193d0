package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

/** Match counts per day of a calendar month. */
public class CalendarMatchNumResultEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<CalendarMatchNumEntity> list;
    }
}
