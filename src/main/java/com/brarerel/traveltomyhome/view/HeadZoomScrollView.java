/*
 * Stretches a header view when the user pulls down past the top of the content, and animates it
 * back on release. onTouchEvent takes the header's measured size on a touch after setZoomView and
 * turns the pull distance into extra width through setZoom. On release, replyView animates the
 * extra width back to zero through the same setZoom. isScaling marks a pull in progress, during
 * which move events are consumed instead of scrolling.
 */
package com.brarerel.traveltomyhome.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部可放大的ScrollView：滚到顶部后继续下拉，头部视图跟着放大，松手后弹回原来大小
 */
public class HeadZoomScrollView extends ScrollView {

    /** 下拉距离换算成放大量的比例 */
    private static final float SCALE_RATIO = 0.4f;
    /** 最多放大到原来的几倍 */
    private static final float SCALE_TIMES = 2f;
    /** 弹回的速度（每像素多少毫秒） */
    private static final float REPLY_RATIO = 0.5f;

    private View zoomView;
    private int zoomViewWidth;
    private int zoomViewHeight;
    private float startY;
    private boolean isScaling = false;

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置要放大的头部视图 */
    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            // Read on touch because the header has no measured size until a layout has run; while
            // it is still 0 the read is retried.
            if (zoomViewWidth <= 0 || zoomViewHeight <= 0) {
                zoomViewWidth = zoomView.getMeasuredWidth();
                zoomViewHeight = zoomView.getMeasuredHeight();
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!isScaling) {
                        // While not scaling, startY follows the finger on each move at the top, so
                        // the first such move yields a distance of 0 and begins scaling.
                        if (getScrollY() == 0) {
                            startY = ev.getY();// 滚到顶部时记下起点
                        } else {
                            break;
                        }
                    }
                    // Example: a pull of 100 pixels below startY gives 40 extra pixels of width.
                    int distance = (int) ((ev.getY() - startY) * SCALE_RATIO);
                    if (distance < 0) {
                        if (isScaling) {
                            // 推回原位后交给ScrollView滚动
                            setZoom(0);
                            isScaling = false;
                        }
                        break;
                    }
                    isScaling = true;
                    setZoom(distance);
                    // Consumed so the ScrollView does not also scroll.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isScaling) {
                        isScaling = false;
                        replyView();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** 放大头部：宽高按比例加大，不超过最大倍数 */
    private void setZoom(float zoom) {
        if (zoomViewWidth <= 0 || zoomViewHeight <= 0) {
            return;
        }
        float width = zoomViewWidth + zoom;
        // Example: a 1080-pixel header may reach 2160; a zoom of 1200 gives 2280, over twice, so
        // the call is ignored and the header keeps its last size.
        if (width / zoomViewWidth > SCALE_TIMES) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.width = (int) width;
        // Height keeps the aspect ratio: a 600-pixel-high header widened from 1080 to 1188 becomes
        // 660 high.
        lp.height = (int) (zoomViewHeight * width / zoomViewWidth);
        if (lp instanceof MarginLayoutParams) {
            // 左右对称放大，保持居中
            ((MarginLayoutParams) lp).setMargins(-(lp.width - zoomViewWidth) / 2, 0, 0, 0);
        }
        zoomView.setLayoutParams(lp);
    }

    /** 松手后弹回 */
    private void replyView() {
        // If the header was never resized, its width may still be a layout constant such as
        // MATCH_PARENT, which is negative, so no animation runs.
        float distance = zoomView.getLayoutParams().width - zoomViewWidth;
        if (distance <= 0) {
            return;
        }
        // Example: 200 extra pixels shrink to 0 over 100 milliseconds.
        ValueAnimator anim = ValueAnimator.ofFloat(distance, 0f).setDuration((long) (distance * REPLY_RATIO));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Float) animation.getAnimatedValue());
            }
        });
        anim.start();
    }
}
