// Red packet UI: the real-name check's photo menu: take a photo or pick one from the album, then close the menu.
package com.easemob.redpacketui.ui.dialog;

import android.view.View;

import com.easemob.redpacketui.R;

class PhotoPickCallback implements View.OnClickListener {
    final VerifyIdentityFragment fragment;

    PhotoPickCallback(VerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popupWindow.dismiss();
        if (v.getId() == R.id.tv_choose_camera) {
            fragment.takePhoto();
        } else if (v.getId() == R.id.tv_choose_album) {
            fragment.pickPhoto();
        }
    }
}
