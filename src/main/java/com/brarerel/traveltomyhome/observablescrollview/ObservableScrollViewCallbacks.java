package com.brarerel.traveltomyhome.observablescrollview;

/**
 * 可观察滚动视图的回调
 */
public interface ObservableScrollViewCallbacks {

    /** 滚动位置变化；firstScroll：按下后的第一次滚动，dragging：手指是否还在拖动 */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /** 手指按下 */
    void onDownMotionEvent();

    /** 手指抬起或取消，带上这次滑动的方向 */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
