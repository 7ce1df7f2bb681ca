/*
 * Robolectric tests for the calendar arithmetic of the booking calendars: howDaysOfMouth gives a
 * month's length with leap years, weekDay gives the Sunday-based column of day one, and disDay
 * counts booked days including both ends.
 */
package com.brarerel.traveltomyhome.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AboutTimeTools lays out the booking calendars and counts the booked days. */
@RunWith(RobolectricTestRunner.class)
public class AboutTimeToolsTest {

    @Test
    public void monthGridHasItsDaysAfterTheBlanksBeforeDayOne() {
        assertEquals(29, AboutTimeTools.howDaysOfMouth(2024, 2));
        assertEquals(28, AboutTimeTools.howDaysOfMouth(2023, 2));
        assertEquals(30, AboutTimeTools.howDaysOfMouth(2024, 4));
        assertEquals(31, AboutTimeTools.howDaysOfMouth(2024, 12));
        // the grid starts on Sunday: 2024-09-01 is a Sunday, 2024-01-01 a Monday, 2024-06-01 a Saturday
        assertEquals(0, AboutTimeTools.weekDay(2024, 9));
        assertEquals(1, AboutTimeTools.weekDay(2024, 1));
        assertEquals(6, AboutTimeTools.weekDay(2024, 6));
    }

    @Test
    public void bookedDaysCountBothEnds() {
        // The same date counts 1, not 0, and a span across a month end or a year end counts each
        // calendar day once.
        assertEquals(1, AboutTimeTools.disDay("2024-03-05", "2024-03-05"));
        assertEquals(3, AboutTimeTools.disDay("2024-03-05", "2024-03-07"));
        assertEquals(3, AboutTimeTools.disDay("2024-02-28", "2024-03-01"));
        assertEquals(3, AboutTimeTools.disDay("2023-12-31", "2024-01-02"));
    }
}
