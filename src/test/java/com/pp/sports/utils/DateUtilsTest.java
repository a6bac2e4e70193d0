/*
 * Pins how DateUtils and DateStyle handle server date strings: formatting into named styles,
 * strict parsing that gives null on bad text, month and weekday lookup, and day-level comparisons
 * that ignore the time of day.
 */
package com.pp.sports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    @Test
    public void stylesFormatServerTexts() {
        String start = "2019-03-05 20:30:00";
        assertEquals("20:30", DateUtils.format(start, DateStyle.HH_MM));
        assertEquals("03月05日", DateUtils.formatDate(start, DateStyle.MM_DD_CN));
        // LiveHotListPresenter looks up its day pages with YYYYMMDD keys.
        assertEquals("20190305", DateUtils.formatDate(DateUtils.parseDate(start), DateStyle.YYYYMMDD));
        assertEquals("2019-03-05", DateUtils.toDayString(DateUtils.parseDate(start)));
        // 5 March 2019 is a Tuesday, and getWeek returns the entry with the expected Chinese name.
        assertEquals("周二", DateUtils.getWeek("2019-03-05").getChineseName());
    }

    @Test
    public void parsingIsStrictAndNullOnBadText() {
        // Empty text, free text and an impossible day such as 30 February all give null, rather
        // than throwing or rolling over into March.
        assertNull(DateUtils.parseDate(""));
        assertNull(DateUtils.parseDate("tomorrow"));
        assertNull(DateUtils.parseDate("2019-02-30"));
        // With an explicit style, text that does not fit that style exactly gives null, even
        // though its date part matches.
        assertNull(DateUtils.parseDate("2019-03-05 20:30:00", DateStyle.YYYY_MM_DD));
        // formatDate returns an empty string for unparseable text.
        assertEquals("", DateUtils.formatDate("not a date", DateStyle.HH_MM));
        Date day = DateUtils.parseDate("2019-03-05");
        // The compact 8-digit form parses to the same day, and getMonth is 1-based, so March gives
        // 3.
        assertEquals(day, DateUtils.parseDate("20190305"));
        assertEquals(3, DateUtils.getMonth(day));
        // A string of millisecond digits parses back to the same instant.
        assertEquals(DateUtils.parseDate("2019-03-05 20:30:00").getTime(),
                DateUtils.parseDate(String.valueOf(DateUtils.parseDate("2019-03-05 20:30:00").getTime())).getTime());
    }

    @Test
    public void dayComparisonsIgnoreTheTime() {
        // Dates are compared by day only: the same day gives 0, an earlier day -1 and a later day
        // 1, whatever the times.
        assertEquals(0, DateUtils.compareDates("2019-03-05 23:59:59", "2019-03-05 00:00:00"));
        assertEquals(-1, DateUtils.compareDates("2019-03-04 23:59:59", "2019-03-05 00:00:00"));
        assertEquals(1, DateUtils.compareDates("2019-03-06", "2019-03-05 23:00:00"));
        Date today = DateUtils.parseDate("2019-03-05 08:00:00");
        // DateHeaderItem: yesterday and tomorrow are both distance 1.
        assertEquals(1, DateUtils.getIntervalDays(DateUtils.parseDate("2019-03-04 23:00:00"), today));
        // This counts in calendar days: 01:00 on the 6th is 17 hours after 08:00 on the 5th, yet
        // it counts as 1.
        assertEquals(1, DateUtils.daysBetween(DateUtils.parseDate("2019-03-06 01:00:00"), today));
        assertEquals(true, DateUtils.isAfter("2019-03-05 08:00:01", "2019-03-05 08:00:00"));
        // isAfter gives false when the second text is empty.
        assertEquals(false, DateUtils.isAfter("2019-03-05 08:00:00", ""));
    }
}
