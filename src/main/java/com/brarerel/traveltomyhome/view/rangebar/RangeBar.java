/*
 * Draws a horizontal bar with evenly spaced ticks and two round thumbs, and lets a drag move
 * whichever thumb is nearer the finger. Each thumb is kept both as a tick index and as a pixel x
 * value. onSizeChanged sets the x values from the indexes, and moveThumb moves an x value freely
 * and derives the nearest indexes from it. Releasing the finger snaps the x values back onto the
 * ticks. The listener is called only when an index changes, not on every move. All positions come
 * from barLeft, barRight and tickDistance, so they follow the current width and padding.
 */
package com.brarerel.traveltomyhome.view.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brarerel.traveltomyhome.R;

/**
 * 两个滑块的范围选择条：横条上有tickCount个刻度（下标0到tickCount-1），
 * 左右两个滑块各停在一个刻度上，左边的不会越过右边的（可以在同一个刻度）。
 * 拖动时滑块所在的刻度变了就回调onIndexChangeListener，松手后滑块吸附到刻度上。
 */
public class RangeBar extends View {

    private static final int DEFAULT_TICK_COUNT = 3;
    /**
     * Values of mPressed: no drag in progress, or which thumb the current drag moves.
     */
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    /**
     * Never below 2, so tickDistance never divides by zero.
     */
    private int mTickCount;
    /**
     * mLeftIndex stays at or below mRightIndex because mLeftX never passes mRightX and rounding to
     * the nearest tick keeps that order.
     */
    private int mLeftIndex;
    private int mRightIndex;
    /** 两个滑块中心的x坐标 */
    private float mLeftX;
    private float mRightX;
    /** 正在拖动哪个滑块 */
    private int mPressed = NONE;

    private final float mThumbRadius;
    private final float mTickHeight;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        // A tickCount of 0 or 1 in XML is raised to 2, so there are always two end ticks.
        mTickCount = Math.max(2, a.getInt(R.styleable.RangeBar_tickCount, DEFAULT_TICK_COUNT));
        a.recycle();
        mLeftIndex = 0;
        // The thumbs start at the two end ticks, selecting the whole range.
        mRightIndex = mTickCount - 1;

        float density = getResources().getDisplayMetrics().density;
        // The radius is also the bar's inset from each padded edge, so a thumb at an end tick is
        // drawn fully inside the view.
        mThumbRadius = 12 * density;
        mTickHeight = 8 * density;
        mBarPaint.setColor(0xFFCCCCCC);
        mBarPaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(0xFF33B5E5);
        mLinePaint.setStrokeWidth(4 * density);
        mThumbPaint.setColor(0xFFFFFFFF);
        mThumbBorderPaint.setColor(0xFF999999);
        mThumbBorderPaint.setStyle(Paint.Style.STROKE);
        mThumbBorderPaint.setStrokeWidth(density);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (250 * density), widthMeasureSpec);
        // The width defaults to 250dp, and the height fits one thumb's diameter plus vertical
        // padding; resolveSize lets an exact or at-most parent spec override either.
        int height = resolveSize((int) (2 * mThumbRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pixel positions depend on the width, so they are rebuilt from the indexes on every size
        // change; before the first layout both are 0.
        mLeftX = tickX(mLeftIndex);
        mRightX = tickX(mRightIndex);
    }

    private float barLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float tickDistance() {
        // Example: width 300, no padding, radius 24 gives a bar from 24 to 276; with 3 ticks the
        // spacing is 126, putting ticks at 24, 150 and 276.
        return (barRight() - barLeft()) / (mTickCount - 1);
    }

    private float tickX(int index) {
        return barLeft() + index * tickDistance();
    }

    /** 离x最近的刻度 */
    private int nearestTickIndex(float x) {
        // With the example above, x=200 gives 1.40, which rounds to tick 1, and x=230 gives 1.63,
        // which rounds to tick 2; the clamp keeps x beyond the bar ends on ticks 0 and last.
        int index = Math.round((x - barLeft()) / tickDistance());
        return Math.max(0, Math.min(mTickCount - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the padded content area; the bar, ticks and thumbs all sit on it.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // 横条和刻度
        canvas.drawLine(barLeft(), y, barRight(), y, mBarPaint);
        for (int i = 0; i < mTickCount; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - mTickHeight / 2, x, y + mTickHeight / 2, mBarPaint);
        }
        // 两个滑块之间的连线
        canvas.drawLine(mLeftX, y, mRightX, y, mLinePaint);
        // 滑块
        float radius = mThumbRadius * 0.8f;
        // Each thumb is a white fill and then a grey ring at 0.8 of the radius; the fill must come
        // first or it would cover the ring.
        canvas.drawCircle(mLeftX, y, radius, mThumbPaint);
        canvas.drawCircle(mLeftX, y, radius, mThumbBorderPaint);
        canvas.drawCircle(mRightX, y, radius, mThumbPaint);
        canvas.drawCircle(mRightX, y, radius, mThumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is left for other views.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时选离手指近的滑块；两个滑块重合时按手指在哪一边来选
                float toLeft = Math.abs(x - mLeftX);
                float toRight = Math.abs(x - mRightX);
                // When the thumbs share a tick the distances tie, so the finger's side decides.
                // Example: both thumbs at 150 and the finger at 140 picks LEFT, so that thumb can
                // move left; a finger at or right of 150 picks RIGHT.
                if (toLeft < toRight || (toLeft == toRight && x < mLeftX)) {
                    mPressed = LEFT;
                } else {
                    mPressed = RIGHT;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag; this is undone on up or
                    // cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The chosen thumb jumps to the finger right away, which may already change an
                // index.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping is done only if a drag was started by a down event.
                if (mPressed != NONE) {
                    // The last finger position can still change an index and call the listener
                    // before the snap.
                    moveThumb(x);
                    // 松手后吸附到刻度上
                    mLeftX = tickX(mLeftIndex);
                    mRightX = tickX(mRightIndex);
                    mPressed = NONE;
                    invalidate();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed and ignored.
                return true;
        }
    }

    /** 按下的滑块跟着手指走，不出横条、不越过另一个滑块 */
    private void moveThumb(float x) {
        // A finger past either end moves the thumb only to the bar's end.
        float clamped = Math.max(barLeft(), Math.min(barRight(), x));
        if (mPressed == LEFT) {
            // The left thumb stops at the right thumb and can share its spot; the right thumb
            // stops at the left one the same way.
            mLeftX = Math.min(clamped, mRightX);
        } else if (mPressed == RIGHT) {
            mRightX = Math.max(clamped, mLeftX);
        } else {
            return;
        }
        // Both indexes are recomputed; for example, dragging from 150 to 200 keeps index 1, so no
        // callback fires.
        int left = nearestTickIndex(mLeftX);
        int right = nearestTickIndex(mRightX);
        if (left != mLeftIndex || right != mRightIndex) {
            mLeftIndex = left;
            mRightIndex = right;
            if (mListener != null) {
                mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
            }
        }
        // Redrawn on every move, so the thumb follows the finger between ticks.
        invalidate();
    }

    /** 滑块所在刻度变化的回调 */
    public interface OnRangeBarChangeListener {
        /**
         * Receives the new indexes, with leftThumbIndex never above rightThumbIndex.
         */
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
