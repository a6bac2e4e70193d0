package com.mivaro.live.calendar.theme;

/**
 * Colours and sizes of the month calendar (ADCircleCalendarView / MonthView). Getters ending in Dp
 * give density-independent values.
 */
public interface CalendarTheme {

    /** Month title. */
    int getTitleColor();

    /** Circle behind the selected day. */
    int getSelectedColor();

    /** Day number of the selected day. */
    int getSelectedTextColor();

    /** Day numbers of the month. */
    int getDefaultTextColor();

    /** Mark text (match count) of the selected day. */
    int getSelectedBgTextColor();

    /** Week day labels. */
    int getWeekTextColor();

    /** Arrows with no month to go to, days the listener is not told of. */
    int getDisabledColor();

    /** Dot of a day that holds a followed match (flag 1). */
    int getMarkColor();

    /** Text on a mark. */
    int getMarkTextColor();

    /** Mark text (match count) under a day number. */
    int getSubTextColor();

    /** Ring around today. */
    int getAccentColor();

    /** Day number of today. */
    int getAccentTextColor();

    /** Text size of the day numbers. */
    int getCellHeightDp();

    /** Space above and below each row of days. */
    int getCellSpacingDp();

    /** Diameter of the mark dot. */
    int getDotSizeDp();

    /** Corner radius of the selection; at least half the cell makes it a circle. */
    int getCornerRadiusDp();

    /** Line under the week day labels. */
    int getDividerColor();

    /** Ring width of the selection in px; 0 fills it. */
    int getStrokeWidth();

    /** A day while it is pressed. */
    int getPressedColor();
}
