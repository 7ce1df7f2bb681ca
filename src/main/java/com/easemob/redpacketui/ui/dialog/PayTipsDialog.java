/*
 * Shows a payment hint dialog whose title, message and buttons depend on an integer pay status.
 * One factory carries a PayInfo for statuses that format limits from it; the other carries a
 * ready-made message. onCreate reads the arguments and, only for status 5, takes the target
 * fragment as a retry listener. initViews picks the texts for each status. onClick dismisses and
 * then, depending on the status and button, opens the bank card or change screen or calls the
 * retry listener.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Stays -1 only if the dialog has no arguments; such a status falls to the last branch of
     * initViews.
     */
    private int payStatus = -1;
    private String message;
    private PayInfo payInfo;

    private PayTipsDialog.OnRetryClickListener retryListener;

    public interface OnRetryClickListener {
        void onRetry();
    }

    /**
     * Needed for statuses 0 and 2, whose messages are formatted from payInfo.
     */
    public static PayTipsDialog newPayInfoInstance(int payStatus, PayInfo payInfo) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle args = new Bundle();
        args.putParcelable("pay_info", payInfo);
        args.putInt("pay_status", payStatus);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The passed text is shown as is for statuses 4, 5, 7, 8 and any unlisted value; statuses 0 to
     * 3 replace it.
     */
    public static PayTipsDialog newMessageInstance(int payStatus, String msg) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle args = new Bundle();
        args.putString("message", msg);
        args.putInt("pay_status", payStatus);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payInfo = getArguments().getParcelable("pay_info");
            payStatus = getArguments().getInt("pay_status");
            message = getArguments().getString("message");
        }

        // Only status 5 needs a listener, so only then must the target fragment implement
        // OnRetryClickListener.
        if (payStatus == 5) {
            try {
                retryListener = (PayTipsDialog.OnRetryClickListener) getTargetFragment();
            } catch (ClassCastException e) {
                throw new ClassCastException("Calling Fragment must implement OnRetryClickListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_tips_dialog, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        View dialogDivider = rootView.findViewById(R.id.dialog_hint_divider);
        TextView btnOk = rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvMsg = rootView.findViewById(R.id.tv_msg);

        // The generic hint title is the default; statuses 0, 2 and 3 switch to the limit title and
        // status 4 to the SMS error title.
        String title = context.getString(R.string.hint_title);
        if (payStatus == 3) {
            title = context.getString(R.string.limit_hint_title);
            message = context.getString(R.string.single_out_msg);
            btnCancel.setVisibility(View.GONE);
            dialogDivider.setVisibility(View.GONE);
        } else if (payStatus == 2) {
            title = context.getString(R.string.limit_hint_title);
            // Reads payInfo, so status 2 must come from newPayInfoInstance; singleRemain fills the
            // format string.
            message = String.format(context.getString(R.string.single_limit_msg), payInfo.singleRemain);
            btnCancel.setVisibility(View.GONE);
            dialogDivider.setVisibility(View.GONE);
        } else if (payStatus == 0) {
            title = context.getString(R.string.limit_hint_title);
            // The bank name, card suffix and jdRemain from payInfo fill the format in that order.
            message = String.format(context.getString(R.string.jd_limit_msg),
                    payInfo.bankName, payInfo.cardSuffix, payInfo.jdRemain);
            btnCancel.setVisibility(View.GONE);
            dialogDivider.setVisibility(View.GONE);
        } else if (payStatus == 1) {
            // Status 1 keeps both buttons, and OK then opens card binding with bind_from_tag 3.
            message = context.getString(R.string.change_limit_msg);
        } else if (payStatus == 4) {
            title = context.getString(R.string.sms_error_title);
            btnCancel.setVisibility(View.GONE);
            dialogDivider.setVisibility(View.GONE);
        } else if (payStatus == 5) {
            // Cancel becomes forgot-password and OK becomes retry. onClick maps them to card
            // binding with tag 4 and to retryListener.onRetry.
            btnCancel.setText(R.string.str_forget_pay_pwd);
            btnOk.setText(R.string.btn_retry);
        } else if (payStatus == 8) {
            // Both buttons stay, and OK opens the change screen from onClick.
            btnCancel.setVisibility(View.VISIBLE);
            btnOk.setText(R.string.str_upload);
        } else if (payStatus == 7) {
            btnCancel.setVisibility(View.GONE);
            dialogDivider.setVisibility(View.GONE);
            btnOk.setText(R.string.btn_know);
        } else {
            // Any unlisted status gets a single acknowledge button, the same as status 7.
            btnCancel.setVisibility(View.GONE);
            dialogDivider.setVisibility(View.GONE);
            btnOk.setText(R.string.btn_know);
        }
        tvTitle.setText(title);
        tvMsg.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // Each button dismisses before its follow-up, so a status with no follow-up just
            // closes the dialog.
            dismiss();
            if (payStatus == 5) {
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 4);
                startActivity(intent);
            }
        }
        if (v.getId() == R.id.btn_ok) {
            dismiss();
            if (payStatus == 1) {
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 3);
                startActivity(intent);
            }
            // retryListener is only assigned for status 5 in onCreate, so this call is guarded by
            // the same status.
            if (payStatus == 5) {
                retryListener.onRetry();
            }
            if (payStatus == 8) {
                Intent intent = new Intent(getActivity(), RPChangeActivity.class);
                intent.putExtra("extra_from_type", "from_send_packet");
                startActivity(intent);
            }
        }
    }


}
