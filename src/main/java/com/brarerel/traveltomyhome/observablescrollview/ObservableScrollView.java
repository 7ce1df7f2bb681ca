/*
 * ScrollView that reports scroll offsets and touch phases to one ObservableScrollViewCallbacks
 * listener. A press arriving in onInterceptTouchEvent starts a gesture: it resets the direction to
 * STOP and marks the next scroll as the first. Each scroll then updates the direction by comparing
 * the new offset with the previous one. Lift or cancel ends the drag and reports the direction
 * reached. Without a listener, only the previous offset is tracked.
 */
package com.brarerel.traveltomyhome.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把滚动位置、按下和抬起（连同滑动方向）告诉回调的ScrollView
 */
public class ObservableScrollView extends ScrollView implements Scrollable {

    private ObservableScrollViewCallbacks mCallbacks;
    /**
     * Last vertical offset seen. It is updated even when no listener is set, so the first
     * comparison after one is attached uses a current value.
     */
    private int mPrevScrollY;
    private ScrollState mScrollState = ScrollState.STOP;
    private boolean mFirstScroll;
    private boolean mDragging;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            // The first-scroll flag is reported before it is cleared, so only the first scroll of
            // each gesture reports true.
            mCallbacks.onScrollChanged(t, mFirstScroll, mDragging);
            if (mFirstScroll) {
                mFirstScroll = false;
            }
            // An equal offset leaves the direction as it was. For example, 100 to 140 gives UP,
            // and 140 to 90 gives DOWN.
            if (mPrevScrollY < t) {
                mScrollState = ScrollState.UP;
            } else if (t < mPrevScrollY) {
                mScrollState = ScrollState.DOWN;
            }
        }
        mPrevScrollY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCallbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 按下：新的一次滑动开始
            mFirstScroll = mDragging = true;
            // A tap with no scroll in between therefore reports STOP on lift.
            mScrollState = ScrollState.STOP;
            mCallbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is treated like lift, so a gesture taken over by a parent still ends
                    // the drag.
                    mDragging = false;
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
