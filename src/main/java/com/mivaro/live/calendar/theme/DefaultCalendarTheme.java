/*
 * Supplies the calendar's fixed look through the CalendarTheme interface: each color getter parses
 * a "#RRGGBB" string with Color.parseColor, giving an opaque ARGB int, and each size getter
 * returns a plain number. Nothing is cached, so each call parses its string again.
 */
package com.mivaro.live.calendar.theme;

import android.graphics.Color;

/**
 * 默认的日历皮肤
 *
 */
public class DefaultCalendarTheme implements CalendarTheme {

    @Override
    public int getTitleColor() {
        return Color.parseColor("#000000");
    }

    @Override
    public int getSelectedColor() {
        return Color.parseColor("#FD4440");
    }

    @Override
    public int getSelectedTextColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public int getDefaultTextColor() {
        return Color.parseColor("#4F4F4F");
    }

    @Override
    public int getSelectedBgTextColor() {

        return Color.parseColor("#FFFFFF");
    }

    @Override
    public int getWeekTextColor() {
        return Color.parseColor("#303030");
    }

    @Override
    public int getDisabledColor() {
        return Color.parseColor("#BEBEBE");
    }

    @Override
    public int getMarkColor() {

        return Color.parseColor("#FD4440");
    }

    @Override
    public int getMarkTextColor() {

        return Color.parseColor("#FFFFFF");
    }

    @Override
    public int getSubTextColor() {
        return Color.parseColor("#909090");
    }

    @Override
    public int getAccentColor() {
        return Color.parseColor("#FD4440");
    }

    @Override
    public int getAccentTextColor() {
        return Color.parseColor("#FFFFFF");
    }

    /**
     * The size getters return bare numbers; no conversion to pixels happens here, so callers scale
     * them as their Dp names suggest.
     */
    @Override
    public int getCellHeightDp() {
        return 15;
    }

    @Override
    public int getCellSpacingDp() {
        return 10;
    }

    @Override
    public int getDotSizeDp() {
        return 6;
    }

    @Override
    public int getCornerRadiusDp() {
        return 125;
    }

    @Override
    public int getDividerColor() {
        return Color.parseColor("#E4E4E4");
    }

    @Override
    public int getStrokeWidth() {
        // A stroke width of 0 is returned as is, with no minimum applied.
        return 0;
    }

    @Override
    public int getPressedColor() {
        return Color.parseColor("#FFB3B3");
    }
}
