// Red packet UI: base of the send-packet fragments (single and group): amount limits, greetings, the red tip under the title bar, and paying then sending the packet.
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PayInfoViewCallback;
import com.easemob.redpacketsdk.helper.SendPacketCallback;
import com.easemob.redpacketsdk.helper.base.RPRequest;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.ui.base.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * showPayInfo opens either the no-password change dialog or the pay chooser. Those dialogs are
 * made with this fragment as their target and answer through the callback methods. onPayConfirmed
 * or onBankCardAdded leads to onPay, which posts the packet and hands it back to the calling
 * activity.
 */
public abstract class BasePacketFragment extends BaseFragment implements View.OnClickListener, PayInfoViewCallback,
        PayDialogCallback, AddBankCardCallback, PayChooseDialog.PayChooseCallback {

    /** 要发的红包 */
    RedPacketInfo redPacketInfo;
    View titleBar;
    /** 标题栏下的红色提示 */
    View tipView;
    private PopupWindow tipWindow;
    /**
     * This default stays when the stored greetings are empty or are not valid JSON.
     */
    String[] greetings = {"恭喜发财，大吉大利！"};
    int greetingIndex = 1;
    double maxAmount;
    double minAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Both limits are stored as strings in the preferences. parseDouble throws if either one
        // is null or not a number, so the limits must be stored before this screen opens.
        maxAmount = Double.parseDouble(RPPreferenceManager.getInstance().getLimit());
        minAmount = Double.parseDouble(RPPreferenceManager.getInstance().getMinLimit());
        try {
            JSONArray array = new JSONArray(RPPreferenceManager.getInstance().getGreetings());
            // An empty array keeps the default greeting instead of leaving none.
            if (array.length() > 0) {
                greetings = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    greetings[i] = array.getString(i);
                }
            }
        } catch (JSONException ignored) {
        }
        initErrorTip();
    }

    @Override
    public void onClick(View v) {
    }

    public void initErrorTip() {
        // The tip is built once and reused. Its text view is kept in tipView so showTip can change
        // the text.
        if (tipWindow == null) {
            TextView tip = new TextView(context);
            tip.setBackgroundColor(0xFFFFF0D9);
            tip.setTextColor(0xFFD84E43);
            tip.setPadding(30, 16, 30, 16);
            tipView = tip;
            tipWindow = new PopupWindow(tip, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 在标题栏下方显示提示（没有标题栏时用 Toast） */
    public void showTip(View titleBar, View tipView, String msg) {
        // Calling this again lets showTip work even before initViews has run.
        initErrorTip();
        ((TextView) tipView).setText(msg);
        // A title bar with no window token is not attached yet, and a popup cannot be anchored to
        // it, so the message is shown as a toast instead.
        if (titleBar != null && titleBar.getWindowToken() != null) {
            // If the tip is already showing, only its text changes.
            if (!tipWindow.isShowing()) {
                tipWindow.showAsDropDown(titleBar);
            }
        } else {
            showToast(msg);
        }
    }

    public void clearTip() {
        if (tipWindow != null) {
            tipWindow.dismiss();
        }
    }

    /** 输入合法：收起提示 */
    public void updateSubmitState() {
        clearTip();
    }

    /** 进页时不弹键盘 */
    public void initInputState() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroyView() {
        // The tip is dismissed before the view goes, so the popup does not outlive its anchor.
        clearTip();
        super.onDestroyView();
    }

    private void showDialog(DialogFragment dialog, String tag) {
        // The target is set before showing, so the dialog can reach this fragment through
        // getTargetFragment.
        dialog.setTargetFragment(this, 0);
        // A detached fragment has no activity, so nothing is shown.
        if (getActivity() != null) {
            dialog.show(getFragmentManager(), tag);
        }
    }

    // ---- 付款：零钱够用时免密付，否则选卡或绑新卡；付完发出红包 ----

    @Override
    public void showPayInfo(RedPacketInfo packetInfo, PayInfo payInfo) {
        hideLoading();
        hideLoadingDialog();
        // payType 0 opens the no-password change dialog. Any other value opens the chooser.
        if (payInfo.payType == 0) {
            showDialog(PayChangeNoPwdDialog.newInstance(packetInfo, payInfo), "payChangeDialog");
        } else {
            showDialog(PayChooseDialog.newInstance(packetInfo, payInfo), "choosePayDialog");
        }
    }

    @Override
    public void onPayInfoError(String code, String message) {
        hideLoading();
        hideLoadingDialog();
        showToast(message);
    }

    @Override
    public void onChangePayType(RedPacketInfo packetInfo, PayInfo payInfo) {
        showDialog(PayChooseDialog.newInstance(packetInfo, payInfo), "choosePayDialog");
    }

    @Override
    public void onPayConfirmed(RedPacketInfo packetInfo, PayInfo payInfo) {
        // payType 1 pays at once, and 2 does nothing here. Any other value, for example 0, opens
        // the no-password change dialog.
        if (payInfo.payType == 1) {
            onPay(packetInfo);
        } else if (payInfo.payType != 2) {
            showDialog(PayChangeNoPwdDialog.newInstance(packetInfo, payInfo), "payChangeDialog");
        }
    }

    @Override
    public void onPayDetailSelected(RedPacketInfo packetInfo, PayInfo payInfo) {
    }

    @Override
    public void onBankCardAdded(RedPacketInfo packetInfo, PayInfo payInfo) {
        onPay(packetInfo);
    }

    /** 发出红包，带着红包 ID 回到聊天页 */
    @Override
    public void onPay(final RedPacketInfo packetInfo) {
        showLoading();
        // Count is never below 1: totalCount 0 is sent as "1" and 5 as "5". Null type, recipient,
        // group and trade number fields are sent as empty strings.
        RPRequest.post("packet/send").param("Amount", packetInfo.redPacketAmount)
                .param("Count", String.valueOf(Math.max(1, packetInfo.totalCount)))
                .param("Greeting", packetInfo.redPacketGreeting)
                .param("Type", packetInfo.groupMoneyType == null ? "" : packetInfo.groupMoneyType)
                .param("Recipient", packetInfo.toUserId == null ? "" : packetInfo.toUserId)
                .param("GroupId", packetInfo.toGroupId == null ? "" : packetInfo.toGroupId)
                .param("TradeNo", packetInfo.tradeNo == null ? "" : packetInfo.tradeNo)
                .send(new SendPacketCallback(context) {
                    @Override
                    public void onSuccess(String id) {
                        hideLoading();
                        // The server's id is put on the packet before it goes back to the chat in
                        // the result intent under "money_info".
                        packetInfo.redPacketId = id;
                        Activity activity = getActivity();
                        // If the fragment was detached while the request ran, the result is
                        // dropped and no screen closes.
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("money_info", (Parcelable) packetInfo));
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        hideLoading();
                        showToast(message);
                    }
                });
    }
}
