/*
 * Builds three wheels in one horizontal row: years from 1900 to thirty years past the current
 * year, twelve months, and a day wheel rebuilt for the selected month. Changing the year or month
 * wheel calls onChanged, which rebuilds the days and keeps the chosen day where it can. setType
 * pulls the date back to today when it falls on the wrong side for that type. The getters read the
 * wheels' current items and format them.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 年、月、日三个滚轮的日期选择器，初始为今天。
 * setType：1 选出生日期（不能晚于今天），2 选证件失效日期（不能早于今天）。
 */
public class DatePicker extends LinearLayout implements OnWheelChangedListener {

    /** 年份范围 */
    private static final int START_YEAR = 1900;
    private static final int YEARS_AHEAD = 30;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        int endYear = today.get(Calendar.YEAR) + YEARS_AHEAD;
        // Example: in 2016 the end year is 2046, which gives 147 entries, and year 2016 sits at
        // index 116.
        String[] years = new String[endYear - START_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (START_YEAR + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        yearWheel = addWheel(context, years);
        monthWheel = addWheel(context, months);
        // Starts empty; setDate below fills it for today's month.
        dayWheel = addWheel(context, new String[0]);
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        // Listeners are added after the first setDate, so building the first day list does not
        // call onChanged.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
    }

    private WheelView addWheel(Context context, String[] items) {
        WheelView wheel = new WheelView(context, null);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
        // Width 0 with weight 1 gives the three wheels equal shares of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** 显示某一天，月份从1开始 */
    private void setDate(int year, int month, int day) {
        yearWheel.setCurrentItem(year - START_YEAR);
        monthWheel.setCurrentItem(month - 1);
        updateDays(day);
    }

    /** 按年月重建日的滚轮，日超出这个月的天数时取最后一天 */
    private void updateDays(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Month wheel indexes start at 0, like Calendar months. clear runs first so leftover time
        // fields do not affect the day count.
        c.set(yearValue(), monthWheel.getCurrentItem(), 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[maxDay];
        for (int i = 0; i < maxDay; i++) {
            days[i] = (i + 1) + "日";
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), days));
        // Clamps the day: 31 January moved to February 2016 becomes day 29.
        dayWheel.setCurrentItem(Math.min(day, maxDay) - 1);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the year and month wheels call this, since the day wheel has no listener.
        updateDays(dayWheel.getCurrentItem() + 1);
    }

    /** 设置选择的类型，选中的日期超出这类日期的范围时改为今天 */
    public void setType(int type) {
        Calendar today = Calendar.getInstance();
        int todayValue = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100
                + today.get(Calendar.DAY_OF_MONTH);
        // Dates are packed as yyyyMMdd integers so one comparison orders them: 9 March 2016 is
        // 20160309.
        int chosen = yearValue() * 10000 + (monthWheel.getCurrentItem() + 1) * 100 + dayWheel.getCurrentItem() + 1;
        // Any type other than 1 or 2 leaves the selection unchanged.
        if ((type == 1 && chosen > todayValue) || (type == 2 && chosen < todayValue)) {
            setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        }
    }

    private int yearValue() {
        return START_YEAR + yearWheel.getCurrentItem();
    }

    /** 年，如2016 */
    public String getYear() {
        return String.valueOf(yearValue());
    }

    /** 月，两位，如03 */
    public String getMonth() {
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%02d", monthWheel.getCurrentItem() + 1);
    }

    /** 日，两位，如09 */
    public String getDay() {
        return String.format(Locale.US, "%02d", dayWheel.getCurrentItem() + 1);
    }
}
