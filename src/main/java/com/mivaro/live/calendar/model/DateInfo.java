package com.mivaro.live.calendar.model;

/**
 * 日期参数对象，支持传入标注文本和标志
 *
 */
public class DateInfo {
    /**
     * 构造方法
     *
     * @param year  年份
     * @param month 月份
     * @param day   日期
     * @param flag  标志
     */
    public DateInfo(int year, int month, int day, int flag) {
        // Leaves text null. The flag passed in replaces the default of 0.
        this.year = year;
        this.month = month;
        this.day = day;
        this.flag = flag;
    }

    /**
     * 构造方法
     *
     * @param year  年份
     * @param month 月份
     * @param day   日期
     * @param text  标注文本
     */
    public DateInfo(int year, int month, int day, String text) {
        // Leaves flag at its default of 0.
        this.year = year;
        this.month = month;
        this.day = day;
        this.text = text;
    }

    /**
     * 构造方法
     *
     * @param year  年份
     * @param month 月份
     * @param day   日期
     * @param text  标注文本
     * @param flag  标志
     */
    public DateInfo(int year, int month, int day, String text, int flag) {
        // Values are stored as given, with no range check on month or day.
        this.year = year;
        this.month = month;
        this.day = day;
        this.text = text;
        this.flag = flag;
    }

    /**
     * 年份
     */
    public int year;
    /**
     * 月份
     */
    public int month;
    /**
     * 日期
     */
    public int day;
    /**
     * 标志
     */
    public int flag = 0;
    /**
     * 标注文本
     */
    public String text;
}
