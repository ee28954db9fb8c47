/*
 * Pins the text that DateUtils and DensityUtils produce for one fixed local time, given as a long
 * or as its decimal string, and for a few amounts.
 */
package com.zalvilix.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** The dates and amounts of money as the screens show them. */
public class FormatsTest {

    @Test
    public void datesFromPickersAndServerTimes() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field that set skips, milliseconds included, so the time is exact to
        // the second.
        calendar.clear();
        calendar.set(2019, Calendar.MARCH, 7, 9, 5, 3);
        long millis = calendar.getTimeInMillis();
        assertEquals("2019", DateUtils.formatYear(millis));
        assertEquals("2019-03", DateUtils.formatMonth(millis));
        assertEquals("2019-03-07 09:05", DateUtils.formatShortDateTime(String.valueOf(millis)));
        assertEquals("2019-03-07 09:05:03", DateUtils.formatDateTime(String.valueOf(millis)));
        // A string that is not a millisecond count is expected back as given.
        assertEquals("2019-03-07", DateUtils.formatShortDateTime("2019-03-07"));
    }

    @Test
    public void moneyHasTwoDecimals() {
        assertEquals("25.00", DensityUtils.formatPrice(25));
        assertEquals("0.10", DensityUtils.formatMoney(0.1));
        assertEquals("1234.57", DensityUtils.format(1234.565));
        // Ten million is expected in plain digits, not the 1.0E7 that Double.toString gives.
        assertEquals("10000000.00", DensityUtils.formatMoney(1.0E7));
    }
}
