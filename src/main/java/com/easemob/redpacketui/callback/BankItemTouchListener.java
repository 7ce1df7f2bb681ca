// Red packet UI: turns a tap on a red packet list's item into an item click (bank cities, pay types, packet detail).
package com.easemob.redpacketui.callback;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.redpacketui.recyclerview.widget.RecyclerView;

/**
 * Turns a single tap on a list item into a callback that carries the item's view and its adapter
 * position. It is registered with addOnItemTouchListener, so the RecyclerView shows it every touch
 * before the item views see it.
 */
public class BankItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Both callbacks are called on every tap. Each has an empty default body, so only the ones the
     * implementer overrides have any effect.
     */
    private final OnItemClickListener listener;
    private final GestureDetector detector;

    public BankItemTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // With this gesture listener, onTouchEvent returns true only for the up event that ends a
        // single tap; every other event returns false.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        boolean tap = detector.onTouchEvent(e);
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Both checks are needed. A tap on padding or on the empty area below the last item has no
        // child under it, so nothing fires.
        if (tap && child != null) {
            int position = view.getChildAdapterPosition(child);
            listener.onItemClick(child, position);
            listener.onPayTypeItemClick(child, position);
            // Returning true makes the RecyclerView send ACTION_CANCEL to its items, so the item
            // view does not also handle the tap.
            return true;
        }
        return false;
    }

    /** 两个列表各用一个名字：城市、支行列表用 onItemClick，支付方式列表用 onPayTypeItemClick */
    public interface OnItemClickListener {
        default void onItemClick(View view, int position) {
        }

        default void onPayTypeItemClick(View view, int position) {
        }
    }
}
