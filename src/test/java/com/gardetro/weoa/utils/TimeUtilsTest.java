/*
 * Checks TimeUtils.isInDates, where both ends of the range count as inside and a range that is
 * malformed yields false rather than an exception, and checks the date-and-weekday text that
 * getDateWeekStr produces.
 */
package com.gardetro.weoa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

/** The time rules Sign rests on: is now inside an office-time range, and the date line it shows. */
public class TimeUtilsTest {

    @Test
    public void aTimeIsInARangeWithBothEnds() {
        assertTrue(TimeUtils.isInDates("08:30:00", "08:30-09:00"));
        assertTrue(TimeUtils.isInDates("09:00:00", "08:30-09:00"));
        assertFalse(TimeUtils.isInDates("09:00:01", "08:30-09:00"));
        assertFalse(TimeUtils.isInDates("08:29:59", "08:30-09:00"));
        // A single time with no dash is not a range, so nothing can be inside it.
        assertFalse(TimeUtils.isInDates("08:45:00", "08:30"));
        assertFalse(TimeUtils.isInDates("08:45:00", "ab-09:00"));
    }

    @Test
    public void theDateLineNamesTheWeekday() {
        // Calendar months are zero-based, so month 2 is March; 1 March 2016 fell on a Tuesday.
        assertEquals("2016年03月01日 星期二", TimeUtils.getDateWeekStr(new GregorianCalendar(2016, 2, 1).getTime()));
    }
}
