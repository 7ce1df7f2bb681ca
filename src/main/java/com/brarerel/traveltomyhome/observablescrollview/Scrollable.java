/*
 * Single-method contract letting a view accept an ObservableScrollViewCallbacks listener.
 */
package com.brarerel.traveltomyhome.observablescrollview;

/**
 * 能报告滚动的视图
 */
public interface Scrollable {

    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);
}
