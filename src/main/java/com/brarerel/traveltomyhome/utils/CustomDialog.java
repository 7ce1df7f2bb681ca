/*
 * Dialog that inflates a given layout with a given theme and sets it as content in the
 * constructor, so child views can be found through getCustomView right after construction.
 */
package com.brarerel.traveltomyhome.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 用给定样式和布局显示的弹框，布局里的控件通过 getCustomView() 取得
 */
public class CustomDialog extends Dialog {
    private View customView;

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        customView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(customView);
    }

    /**
     * 弹框的布局
     */
    public View getCustomView() {
        return customView;
    }
}
