package com.brarerel.traveltomyhome.view.rangebar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brarerel.traveltomyhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide filter's age bar: thumbs sit on ticks, follow the finger and never cross. */
@RunWith(RobolectricTestRunner.class)
public class RangeBarTest {

    /**
     * The last indices the listener reported; -1 until the first report.
     */
    private int left = -1;
    private int right = -1;

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 20, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void draggedThumbTakesNearestTickAndStopsAtTheOtherThumb() {
        // With 11 ticks the indices run 0 to 10, so the thumbs start at 0 and 10.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tickCount, "11").build();
        RangeBar bar = new RangeBar(RuntimeEnvironment.getApplication(), attrs);
        float radius = 12 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // bar from radius to radius + 100: ticks 10 px apart
        int width = (int) (2 * radius + 100);
        bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, 40);
        bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                left = leftThumbIndex;
                right = rightThumbIndex;
            }
        });

        // grab the right thumb (at tick 10) and drag it to 6.4 ticks: it takes tick 6
        touch(bar, MotionEvent.ACTION_DOWN, radius + 98);
        // radius + 64 is 6.4 ticks along, so the thumb snaps to the nearer tick 6, not 7.
        touch(bar, MotionEvent.ACTION_MOVE, radius + 64);
        touch(bar, MotionEvent.ACTION_UP, radius + 64);
        assertEquals(0, left);
        assertEquals(6, right);

        // grab the left thumb and drag it past the right one: it stops on the same tick
        touch(bar, MotionEvent.ACTION_DOWN, radius + 2);
        // radius + 95 would be tick 9.5, but the left thumb may go no further than the right one
        // at tick 6.
        touch(bar, MotionEvent.ACTION_MOVE, radius + 95);
        touch(bar, MotionEvent.ACTION_UP, radius + 95);
        assertEquals(6, left);
        assertEquals(6, right);

        // dragging beyond the bar's end keeps the last tick
        touch(bar, MotionEvent.ACTION_DOWN, radius + 61);
        // With both thumbs on tick 6, this touch moved the right one, as the indices show. Past
        // the end it clamps to tick 10.
        touch(bar, MotionEvent.ACTION_MOVE, width + 50);
        touch(bar, MotionEvent.ACTION_UP, width + 50);
        assertEquals(6, left);
        assertEquals(10, right);
    }
}
