/*
 * Callback interface with one method per scroll view type, each receiving the view plus its new
 * and old scroll offsets.
 */
package com.brarerel.traveltomyhome.inter;

import com.brarerel.traveltomyhome.view.MyScrollView;
import com.brarerel.traveltomyhome.view.PersonScrollView;

/**
 * 滚动监听：MyScrollView和PersonScrollView滚动时回调
 */
public interface MyScrollViewLis {

    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);

    void onPerScrollChanged(PersonScrollView scrollView, int x, int y, int oldx, int oldy);
}
