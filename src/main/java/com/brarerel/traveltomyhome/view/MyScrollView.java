/*
 * A ScrollView subclass that adds no behavior, offering only the constructor used when it is
 * inflated from a layout.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页用的ScrollView（滚动回调MyScrollViewLis.onScrollChanged以它为来源）
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
