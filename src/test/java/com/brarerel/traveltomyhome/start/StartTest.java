/*
 * Checks where the splash leads. afterSplash builds the splash, advances the fake clock four
 * seconds, asserts the splash is finishing and returns the intent it started. The single test
 * calls it twice, and preferences written in between carry over. On the first run the splash leads
 * to the guide pages, whose start button records the welcome flag and opens the main screen. On
 * the second run the flag is set, so the splash goes straight to MainActivity.
 */
package com.brarerel.traveltomyhome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brarerel.traveltomyhome.MainActivity;
import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.activity.QidongAty;
import com.brarerel.traveltomyhome.activity.YinDaoAty;
import com.brarerel.traveltomyhome.tools.SharedPreferenceTools;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash leads to the guide pages on the first run, and straight to the main screen after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent afterSplash() {
        QidongAty splash = Robolectric.buildActivity(QidongAty.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenAndLaterRunsGoStraightThere() {
        Intent guide = afterSplash();
        assertEquals(YinDaoAty.class.getName(), guide.getComponent().getClassName());
        // The guide is opened with an about extra of 2; a missing extra would read as 0 and fail
        // the check.
        assertEquals(2, guide.getIntExtra("about", 0));
        YinDaoAty pages = Robolectric.buildActivity(YinDaoAty.class, guide).setup().get();
        pages.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
        // getBolWelcom turning true is what sends the second afterSplash to MainActivity.
        assertTrue(SharedPreferenceTools.getBolWelcom(RuntimeEnvironment.getApplication()));

        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
