/*
 * Lets the user reorder grid items by long-pressing one and dragging it. While no drag runs,
 * dispatchTouchEvent watches for a press that stays still and posts mLongClickRunnable. That
 * runnable snapshots the pressed child, sets isDrag and hides the child. From then on the grid
 * takes every touch itself. Each move asks pointToPosition which item lies under the finger,
 * reports the move through onChange and requests a layout, while dispatchDraw paints the snapshot
 * under the finger. Data is never reordered here: the listener must change the adapter's data, and
 * layoutChildren then hides whichever child sits at the new mDragPosition.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * 可拖动排序的GridView：长按一项后拖动，经过别的项时回调onChange(from, to)，
 * 由调用者交换数据并刷新适配器；拖动的项浮在手指下面。
 */
public class DragGridView extends GridView {

    private OnChanageListener onChanageListener;
    /**
     * Distance in pixels a finger may wander before a pending long press is abandoned.
     */
    private final int mTouchSlop;
    /** 正在拖动 */
    private boolean isDrag = false;
    /** 拖动项当前的位置 */
    private int mDragPosition = INVALID_POSITION;
    /**
     * Where the finger went down, in view coordinates; the long press runnable measures the
     * snapshot offset from it.
     */
    private int mDownX;
    private int mDownY;
    /**
     * Last finger position during a drag; dispatchDraw places the snapshot at this point minus the
     * offset.
     */
    private int moveX;
    private int moveY;
    /** 按下点到拖动项左上角的距离 */
    private int mOffsetX;
    private int mOffsetY;
    /** 拖动项的截图 */
    private Bitmap mDragBitmap;
    private final Paint mDragPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 长按开始拖动 */
    private final Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            // The child index is the adapter position minus the first visible position; if the
            // item has scrolled out of view no child exists and no drag starts.
            View item = getChildAt(mDragPosition - getFirstVisiblePosition());
            if (item == null) {
                return;
            }
            isDrag = true;
            // Example: a press at (150, 220) on an item whose top-left is (100, 200) gives offsets
            // 50 and 20, so the snapshot keeps that grip under the finger.
            mOffsetX = mDownX - item.getLeft();
            mOffsetY = mDownY - item.getTop();
            // Width and height are at least 1 because Bitmap.createBitmap throws on a zero size.
            mDragBitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
                    Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(mDragBitmap));
            // 取消GridView自己的点击处理，松手时不会当成点击
            long now = SystemClock.uptimeMillis();
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mDownX, mDownY, 0);
            // Sent to the superclass handler, not this one: isDrag is already true, so
            // this.onTouchEvent would treat the cancel as the end of the drag.
            DragGridView.super.onTouchEvent(cancel);
            cancel.recycle();
            hideDragItem();
            invalidate();
        }
    };

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Alpha 200 of 255 draws the snapshot slightly see-through.
        mDragPaint.setAlpha(200);
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isDrag) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = moveX = (int) ev.getX();
                    mDownY = moveY = (int) ev.getY();
                    mDragPosition = pointToPosition(mDownX, mDownY);
                    // Drops any long press still pending from an earlier gesture before a new one
                    // may be posted.
                    removeCallbacks(mLongClickRunnable);
                    // Pressing a gap or padding gives INVALID_POSITION, so no drag can start
                    // there.
                    if (mDragPosition != INVALID_POSITION) {
                        postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 长按之前移动了就不再拖动
                    if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        // With a slop of 16 pixels, a move of 17 pixels on either axis before the
                        // timeout cancels the pending drag.
                        removeCallbacks(mLongClickRunnable);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(mLongClickRunnable);
                    break;
                default:
                    break;
            }
        }
        // Events always reach the superclass, so scrolling and clicks work as usual until a drag
        // begins.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拖动时由GridView自己处理所有触摸
        return isDrag || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                onSwapItem(moveX, moveY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onStopDrag();
                break;
            default:
                break;
        }
        // Returns true for every event during a drag so the superclass never scrolls the grid
        // under the finger.
        return true;
    }

    /** 拖到了别的项上：通知调用者交换，拖动项的位置变为新位置 */
    private void onSwapItem(int x, int y) {
        int tempPosition = pointToPosition(x, y);
        // Moving within the same item or over a gap does nothing; only a new item position
        // triggers the callback.
        if (tempPosition != INVALID_POSITION && tempPosition != mDragPosition) {
            int from = mDragPosition;
            // Updated before the callback so the following layout hides the item at its new place.
            mDragPosition = tempPosition;
            if (onChanageListener != null) {
                onChanageListener.onChange(from, tempPosition);
            }
            // The relayout runs layoutChildren, which rebinds children and hides the one now at
            // mDragPosition.
            requestLayout();
        }
    }

    private void onStopDrag() {
        isDrag = false;
        mDragPosition = INVALID_POSITION;
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        // Every child is shown again because, after swaps, the hidden one may be any of them.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    /** 拖动时把原位置的项隐藏，只显示手指下的截图 */
    private void hideDragItem() {
        for (int i = 0; i < getChildCount(); i++) {
            // Sets every visible child, so the child hidden at an earlier position becomes visible
            // again.
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mDragPosition ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Needed because a layout after the adapter changes rebinds children and shifts which one
        // holds the dragged item.
        if (isDrag) {
            hideDragItem();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the snapshot stays on top of them.
        if (isDrag && mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, moveX - mOffsetX, moveY - mOffsetY, mDragPaint);
        }
    }

    /** 拖动交换的回调 */
    public interface OnChanageListener {
        /** from：拖动项原来的位置，to：拖到的位置 */
        void onChange(int from, int to);
    }
}
