/*
 * Starts the backend and the app's launcher activity under Robolectric, then follows each activity
 * the current screen starts until one holding main_tab_bar appears. Each loop step lets four
 * seconds of main-looper time pass for timed screens and taps a start button if there is one.
 * Finally it prints the text of every shown TextView of that screen as an indented tree.
 */
package com.brarerel.traveltomyhome.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.http.StandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's run: starts the backend stand-in and the app from its launcher, goes on to the main screen, prints it. */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        StandIn.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        // If a screen neither starts an activity after the idle nor has a start button,
        // getNextStartedActivity gives null and open fails on it, which ends the run.
        while (screen.findViewById(R.id.main_tab_bar) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            View start = screen.findViewById(R.id.start);
            if (start != null) start.performClick();
            screen = open(shadowOf(screen).getNextStartedActivity());
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        print(screen.getWindow().getDecorView(), "");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so any activity in the chain
        // can be built without its type being known here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-> " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View v, String indent) {
        // A hidden view is skipped together with all of its children. Each level of depth adds one
        // space of indent.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(indent + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }
}
