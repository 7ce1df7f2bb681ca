package com.brarerel.traveltomyhome.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The A-Z index bar beside the flight city list: a touch picks the letter at that height. */
@RunWith(RobolectricTestRunner.class)
public class CustomLetterListviewTest {

    /**
     * Sends one touch at height y, with x inside the 30 px wide bar. The event comes from a pool,
     * so it is recycled once dispatched.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void touchHeightMapsToLetterAndEachLetterIsToldOnce() {
        CustomLetterListview bar = new CustomLetterListview(RuntimeEnvironment.getApplication(), null);
        // 27 rows ("#", A-Z), 10 px each
        bar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 30, 270);
        final List<String> told = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new CustomLetterListview.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                told.add(s);
            }
        });

        touch(bar, MotionEvent.ACTION_DOWN, 5);     // first row
        touch(bar, MotionEvent.ACTION_MOVE, 8);     // same row: not told again
        touch(bar, MotionEvent.ACTION_MOVE, 15);    // second row
        touch(bar, MotionEvent.ACTION_MOVE, 265);   // last row
        touch(bar, MotionEvent.ACTION_MOVE, 300);   // below the bar: nothing
        touch(bar, MotionEvent.ACTION_UP, 300);
        touch(bar, MotionEvent.ACTION_DOWN, 265);   // a new touch on the same letter is told again
        // Rows are 10 px high. The DOWN at 5 gives #, 15 gives A, 265 gives Z, and the new DOWN
        // gives Z again. The MOVE to 8 and the touch at 300 add nothing.
        assertEquals("[#, A, Z, Z]", told.toString());
    }
}
