package com.brarerel.traveltomyhome.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

/** The passenger form's date picker: birthdays can't be in the future, expiry dates can't be past. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    private static String picked(DatePicker picker) {
        return picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDay();
    }

    @Test
    public void typeKeepsTheDateOnItsSideOfToday() {
        DatePicker picker = new DatePicker(RuntimeEnvironment.getApplication(), null);
        // The picker's children are the year, month and day wheels, in that order. Items are
        // zero-based and the year wheel starts at 1900, so item 2 is March and item 30 is the
        // 31st.
        WheelView year = (WheelView) picker.getChildAt(0);
        WheelView month = (WheelView) picker.getChildAt(1);
        WheelView day = (WheelView) picker.getChildAt(2);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A new picker starts on today. Matching yyyy-MM-dd means month and day come back
        // zero-padded.
        assertEquals(today, picked(picker));

        // 31 March 2000, then February: the day falls back to the month's last day
        year.setCurrentItem(2000 - 1900);
        month.setCurrentItem(2);
        day.setCurrentItem(30);
        // 2000 is a leap year, so the day falls back to the 29th.
        month.setCurrentItem(1);
        assertEquals("2000-02-29", picked(picker));

        // a past date is a good birthday but no expiry date
        picker.setType(1);
        assertEquals("2000-02-29", picked(picker));
        picker.setType(2);
        // Type 2 does not keep a past date; it moves it to today.
        assertEquals(today, picked(picker));

        // a future date is a good expiry date but no birthday
        year.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) + 1 - 1900);
        String nextYear = picked(picker);
        picker.setType(2);
        assertEquals(nextYear, picked(picker));
        picker.setType(1);
        assertEquals(today, picked(picker));
    }
}
