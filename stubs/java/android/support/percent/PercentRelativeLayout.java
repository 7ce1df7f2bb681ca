// Stand-in for the support library's PercentRelativeLayout (not served for this build): a plain RelativeLayout, since no layout of the app uses the percent attributes.
package android.support.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
