// Red packet UI: the SDK's own copy of RecyclerView, here the app's RecyclerView stand-in plus the few calls the red packet lists make.
package com.easemob.redpacketui.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<OnItemTouchListener>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 替身每次都量全部条目：无需此提示 */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** 替身不做条目动画 */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        if (scrollListeners.isEmpty()) {
            setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(android.support.v7.widget.RecyclerView view, int newState) {
                    for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) {
                        l.onScrollStateChanged(view, newState);
                    }
                }

                @Override
                public void onScrolled(android.support.v7.widget.RecyclerView view, int dx, int dy) {
                    for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) {
                        l.onScrolled(view, dx, dy);
                    }
                }
            });
        }
        scrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** Every touch goes past the item touch listeners first; one that takes it cancels it for the items. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, e)) {
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /** The item view under (x, y) in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** 替身按位置顺序摆放全部条目：子视图的序号就是条目位置 */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e);
    }

    /** The adapter with the item-level notices; the stand-in rebuilds the list on each of them. */
    public abstract static class Adapter<VH extends ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }
}
