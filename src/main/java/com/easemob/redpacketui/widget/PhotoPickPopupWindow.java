// Red packet UI: the bottom menu of the real-name check: take a photo of the ID card, pick one from the album, or cancel.
package com.easemob.redpacketui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.easemob.redpacketui.R;

public class PhotoPickPopupWindow extends PopupWindow {

    /** onItemClick: 拍照 tv_choose_camera、相册 tv_choose_album、取消 tv_choose_cancel */
    public PhotoPickPopupWindow(Context context, View.OnClickListener onItemClick) {
        super(LayoutInflater.from(context).inflate(R.layout.rp_choose_verify_popup_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        root.findViewById(R.id.tv_choose_camera).setOnClickListener(onItemClick);
        root.findViewById(R.id.tv_choose_album).setOnClickListener(onItemClick);
        root.findViewById(R.id.tv_choose_cancel).setOnClickListener(onItemClick);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }
}
