/*
 * Calendar arithmetic for drawing a month grid and for counting the days between two dates, both
 * ends included.
 */
package com.brarerel.traveltomyhome.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日历相关：每月天数、每月一号是星期几、两个日期之间的天数
 */
public class AboutTimeTools {

    /**
     * 某年某月（1-12）有多少天
     */
    public static int howDaysOfMouth(int year, int mouth) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and other fields, so only the date set next counts;
        // Calendar months start at 0, hence mouth - 1.
        c.clear();
        c.set(year, mouth - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某年某月（1-12）的一号是星期几：0 表示星期日，1 表示星期一，以此类推，
     * 也就是日历表（从星期日排起）里一号前面空出的格数
     */
    public static int weekDay(int year, int mouth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, mouth - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0..6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 两个日期（yyyy-MM-dd）之间共有几天，首尾两天都算，同一天为 1 天
     */
    public static int disDay(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Parsing in GMT puts both dates at midnight with no daylight-saving shift, so the
        // difference is a whole number of days: dates three days apart give 3 + 1 = 4. Text that
        // fails to parse returns 0.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            long s = format.parse(start).getTime();
            long e = format.parse(end).getTime();
            return (int) ((e - s) / (24 * 60 * 60 * 1000L)) + 1;
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return 0;
    }
}
