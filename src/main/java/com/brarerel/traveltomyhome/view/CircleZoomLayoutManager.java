/*
 * A RecyclerView layout manager whose constructor takes a context and a direction flag but keeps
 * neither.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * 圆弧缩放布局的LayoutManager；条目按基类的竖直列表摆放。
 * isClockwise：条目沿圆弧是否顺时针排列。
 */
public class CircleZoomLayoutManager extends RecyclerView.LayoutManager {

    public CircleZoomLayoutManager(Context context, boolean isClockwise) {
    }
}
