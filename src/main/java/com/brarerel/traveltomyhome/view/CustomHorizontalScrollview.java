/*
 * A HorizontalScrollView built through the XML-inflation constructor, with a callback interface
 * that receives the tapped view and its position.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滑动的图片列表
 */
public class CustomHorizontalScrollview extends HorizontalScrollView {

    public CustomHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 点击某一张图片的回调 */
    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }
}
