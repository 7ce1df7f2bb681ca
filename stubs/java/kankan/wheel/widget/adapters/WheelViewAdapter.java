// Stand-in for the android-wheel library (not served for this build): the items a WheelView shows.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /** The view of item {@code index}, reusing {@code convertView} when it can; null when there is no such item. */
    View getItem(int index, View convertView, ViewGroup parent);
}
