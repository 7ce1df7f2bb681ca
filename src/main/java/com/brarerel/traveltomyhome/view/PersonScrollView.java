/*
 * Forwards each scroll change to an optional MyScrollViewLis as onPerScrollChanged, passing itself
 * as the source along with the new and old offsets.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.brarerel.traveltomyhome.inter.MyScrollViewLis;

/**
 * 个人主页的ScrollView：滚动时回调onPerScrollChanged，用来渐变标题栏
 */
public class PersonScrollView extends ScrollView {

    private MyScrollViewLis scrollViewListener;

    public PersonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(MyScrollViewLis scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling still works but nothing is reported; the call comes
        // after super, so the new offset is already applied.
        if (scrollViewListener != null) {
            scrollViewListener.onPerScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
