/*
 * Date helpers that turn a timestamp string into a short label relative to the current date.
 * formatRedpacketTime parses the yyyy-MM-dd HH:mm:ss pattern through parseDate. isToday and
 * isThisYear then compare its fields with Calendar.getInstance() to choose HH:mm, MM-dd or
 * yyyy-MM-dd.
 */
package com.easemob.redpacketui.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    public static int getCurrentYear(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getYear(Calendar nowTime) {
        return nowTime.get(Calendar.YEAR);
    }

    /**
     * A new SimpleDateFormat is built on each call, using the default locale and time zone.
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Returns null when the text does not start with the expected pattern. DateFormat.parse reads
     * from the start and ignores any text after a valid match.
     */
    public static Date parseDate(String dateStr){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = f.parse(dateStr);
        } catch (ParseException e) {
        }
        return date;
    }
    /**
     * Calendar months are zero-based, with January as 0, so compare this only with getMonth.
     */
    public static int getCurrentMonth(){
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getMonth(Calendar nowTime) {
        return nowTime.get(Calendar.MONTH);
    }


    /**
     * An empty or null string gives an empty string, and an unparsable string is returned
     * unchanged. A time from today at 09:05:00 gives 09:05, and a time from an earlier day this
     * year gives MM-dd.
     */
    public static String formatRedpacketTime(String createTime){
        String result = createTime;
        if(TextUtils.isEmpty(createTime)){
            return "";
        }
        Date date = parseDate(createTime);
        if(date != null){
            Calendar nowTime = Calendar.getInstance();
            nowTime.setTime(date);
            //这时time已经被重设为消息发送出来的时间
            if(isToday(nowTime)){
                result = formatDate(date,"HH:mm");
            }else if(isThisYear(nowTime)){
                result = formatDate(date,"MM-dd");
            } else {
                result = formatDate(date,"yyyy-MM-dd");
            }
        }
        return result;
    }

    public static int getCurrentDay(){
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar.DATE is the same field as DAY_OF_MONTH, so this matches getCurrentDay.
     */
    public static int getDay(Calendar nowTime) {
        return nowTime.get(Calendar.DATE);
    }

    /**
     * Year, month and day of month must all match the current clock.
     */
    public static boolean isToday(Calendar time) {
        return (getCurrentYear() == getYear(time)
                && getCurrentMonth() == getMonth(time)
                && getCurrentDay() == getDay(time));
    }

    public static boolean isThisYear(Calendar time) {
        return (getCurrentYear() == getYear(time));
    }
}
