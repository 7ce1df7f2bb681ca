// Red packet UI: the answer to an SMS code check: paid, the dialog closes and tells its screen; wrong code, it is cleared.
package com.easemob.redpacketui.ui.dialog;

import com.easemob.redpacketsdk.RPValueCallback;

class VerifySmsListener implements RPValueCallback<String> {
    final SmsCodeDialog dialog;

    VerifySmsListener(SmsCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String billRef) {
        // The billRef is not used here; success only closes the dialog through
        // dismissWithCallback.
        dialog.dismissWithCallback();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        dialog.showToast(errorMsg);
        // A wrong code clears the entry so it can be typed again; the dialog stays open.
        dialog.passwordView.clearPassword();
    }
}
