/*
 * Checks that SafeNumberParser returns a default (0, or a given fallback) for null, blank,
 * malformed, overflowing or NaN input, and otherwise reads trimmed text, with ints truncated from
 * decimals.
 */
package com.pp.sports.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SafeNumberParserTest {

    @Test
    public void badInputGivesTheDefault() {
        assertEquals(0, SafeNumberParser.parseInt(null));
        assertEquals(0, SafeNumberParser.parseInt("  "));
        assertEquals(0, SafeNumberParser.parseInt("12a"));
        assertEquals(5, SafeNumberParser.parseInt("abc", 5));
        // 99999999999 is beyond the int range, so the result is the default 0, not a wrapped
        // value.
        assertEquals(0, SafeNumberParser.parseInt("99999999999"));
        assertEquals(0L, SafeNumberParser.parseLong("1,000"));
        assertEquals(-1D, SafeNumberParser.parseDouble("--", -1D), 0D);
        // "NaN" counts as bad input and gives the default 0.
        assertEquals(0f, SafeNumberParser.parseFloat("NaN"), 0f);
    }

    @Test
    public void goodInputIsReadAfterTrimming() {
        assertEquals(12, SafeNumberParser.parseInt(" 12 "));
        // "12.7" gives 12: the fraction is truncated, not rounded.
        assertEquals(12, SafeNumberParser.parseInt("12.7"));
        assertEquals(1551789000000L, SafeNumberParser.parseLong("1551789000000"));
        assertEquals(2.5, SafeNumberParser.parseDouble("2.5"), 0D);
    }
}
