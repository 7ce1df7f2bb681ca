// Red packet UI: when the real-name check's photo menu closes, the screen is no longer dimmed.
package com.easemob.redpacketui.ui.dialog;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final VerifyIdentityFragment fragment;

    PopupDismissListener(VerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.setWindowAlpha(1f);
    }
}
