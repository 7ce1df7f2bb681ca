// Red packet UI: a message with OK and cancel (e.g. remove this bank card? set a pay password first?).
package com.easemob.redpacketui.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

/**
 * Shows a message with an OK button and an optional cancel button. Results go to two optional
 * listeners: Callback gets OK or cancel, and OnActionListener gets exitPage on OK and onDismissed
 * on every dismissal.
 */
public class HintMessageDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Neither listener is kept in the arguments, so after recreation both are null and the buttons
     * only close the dialog.
     */
    private Callback callback;
    private OnActionListener actionListener;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /** 提交审核后的提示：确定即离开此页，关掉时告知 */
    public interface OnActionListener {
        void onDismissed();

        void exitPage();
    }

    /** type 102：带取消按钮（101：只有确定） */
    public static HintMessageDialog newInstance(String message, int type) {
        // Any type other than 102, including 101, hides the cancel button.
        HintMessageDialog dialog = new HintMessageDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_hint_message_dialog, container, false);
        ((TextView) view.findViewById(R.id.dialog_hint_msg)).setText(getArguments().getString("message"));
        View cancel = view.findViewById(R.id.dialog_hint_cancel);
        cancel.setVisibility(getArguments().getInt("type") == 102 ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is hidden, but a hidden button cannot be
        // tapped.
        cancel.setOnClickListener(this);
        view.findViewById(R.id.dialog_hint_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the dialog first, and that dismissal also reaches onDismiss below.
        dismiss();
        if (v.getId() == R.id.dialog_hint_ok) {
            if (callback != null) {
                callback.onConfirm();
            }
            // On OK both listeners run, first callback.onConfirm and then actionListener.exitPage.
            if (actionListener != null) {
                actionListener.exitPage();
            }
        } else if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including ones not caused by the buttons, so onDismissed also
        // fires after OK and after cancel.
        super.onDismiss(dialog);
        if (actionListener != null) {
            actionListener.onDismissed();
        }
    }
}
