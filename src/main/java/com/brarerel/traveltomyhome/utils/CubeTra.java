/*
 * Rotates each visible ViewPager page about its inner edge by up to 90 degrees, so neighbouring
 * pages turn like two faces of a cube.
 */
package com.brarerel.traveltomyhome.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 的立方体翻页效果：相邻两页像立方体的两个面一样绕边转动
 */
public class CubeTra implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position <= -1 || position >= 1) {
            // 看不见的页
            view.setRotationY(0);
            // Pages fully off screen get their rotation reset, so a recycled page is not left
            // rotated.
            view.setPivotX(0);
            return;
        }
        // 左边的页绕右边缘转，右边的页绕左边缘转
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        // The angle grows with the offset: at position -0.5 the left page turns -45 degrees about
        // its right edge, and at 0.5 the right page turns 45 degrees about its left edge.
        view.setRotationY(90f * position);
    }
}
