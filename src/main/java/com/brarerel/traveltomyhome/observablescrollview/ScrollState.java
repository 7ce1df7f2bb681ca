/*
 * Direction derived by ObservableScrollView from successive vertical scroll offsets.
 */
package com.brarerel.traveltomyhome.observablescrollview;

/**
 * 滚动方向：STOP没有滚动，UP手指上滑（内容向上），DOWN手指下滑
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
