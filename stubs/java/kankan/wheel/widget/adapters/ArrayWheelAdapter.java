// Stand-in for the android-wheel library (not served for this build): WheelView adapter over an array, one centred TextView per item.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as no items, where android-wheel's adapter reads its length.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view;
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            view.setTextColor(Color.parseColor("#333333"));
            view.setSingleLine(true);
            int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
        }
        T item = items[index];
        // A null item shows as empty text, where android-wheel calls toString on it.
        view.setText(item == null ? "" : item.toString());
        return view;
    }
}
