/*
 * Converts dp to pixels with the display density, rounding half up; 10dp at density 2.75 gives 28.
 */
package com.brarerel.traveltomyhome.view;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class FBUtil {

    /** dp转px */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
