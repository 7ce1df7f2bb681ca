// Stand-in for the support library's v7 AppCompatActivity (not served for this build): a plain FragmentActivity of r7; the app only uses Activity's own members on it.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
