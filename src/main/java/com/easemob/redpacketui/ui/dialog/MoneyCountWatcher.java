/*
 * Validates the packet-count field on every edit, stores the parsed count in fragment.packetCount,
 * and re-checks the amount against it. Like the amount watcher, beforeTextChanged first resets
 * every highlighted view to black. onTextChanged then checks count zero, count above the maximum,
 * amount zero, and the per-packet minimum and maximum, in that order; only the first failing rule
 * acts. A zero amount only disables the button, with no tip or red text. No trimming is done after
 * the edit.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;

/**
 * 个数输入
 */
class MoneyCountWatcher implements TextWatcher {
    final GroupPacketFragment fragment;
    final TextView moneyCountText;
    final TextView countUnitText;
    final TextView moneyUnitText;

    MoneyCountWatcher(GroupPacketFragment fragment, TextView moneyCountText, TextView countUnitText, TextView moneyUnitText) {
        this.fragment = fragment;
        this.moneyCountText = moneyCountText;
        this.countUnitText = countUnitText;
        this.moneyUnitText = moneyUnitText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        fragment.moneyCountInput.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.moneyAmountInput.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyCountText.setTextColor(fragment.getResources().getColor(R.color.text_black));
        countUnitText.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.totalMoneyText.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyUnitText.setTextColor(fragment.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Returns before packetCount is assigned, so an empty field leaves the previous count
        // stored.
        if (s.length() == 0) {
            fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            fragment.putMoneyButton.setClickable(false);
            return;
        }
        try {
            // An empty amount is read as 0 and ends in the amount-zero branch.
            double amount_number = Double.valueOf(TextUtils.isEmpty(fragment
                    .moneyAmountInput.getText().toString().trim()) ? "0"
                    : fragment.moneyAmountInput.getText().toString().trim());
            // packetCount is written before validation, so 0 or a count above the maximum is
            // stored too. If the amount parse above throws, this line is skipped and the old count
            // stays.
            fragment.packetCount = Integer.valueOf(TextUtils
                    .isEmpty(s.toString().trim()) ? "0" : s.toString().trim());
            if (fragment.packetCount == 0) {
                fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                fragment.putMoneyButton.setClickable(false);
                fragment.moneyCountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                moneyCountText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                countUnitText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.tip_money_count_zero));
            } else if (fragment.packetCount > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                fragment.putMoneyButton.setClickable(false);
                fragment.moneyCountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                moneyCountText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                countUnitText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                fragment.showTip(fragment.titleBar, fragment.tipView, String.format(fragment.context
                        .getString(R.string.tip_money_count_limit), RPPreferenceManager.getInstance().getMaxPacketCount() + ""));
            } else if (amount_number == 0) {
                fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                fragment.putMoneyButton.setClickable(false);
            } else {
                // Random packets divide the total by packetCount, which is non-zero here; e.g. 1
                // over 200 packets gives 0.005 for the minimum check.
                double per_money = amount_number;
                if (fragment.isRandom) {//拼手气红包
                    per_money = amount_number / fragment.packetCount;
                }
                if (per_money < fragment.minAmount) {
                    fragment.moneyAmountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.totalMoneyText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyUnitText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    String s1 = String.format(fragment.getString(R.string.input_money_limited_minimum), fragment.formatAmount(fragment.minAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipView, s1);
                } else if (per_money > fragment.maxAmount) {
                    fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.putMoneyButton.setClickable(false);
                    fragment.moneyAmountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.totalMoneyText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    moneyUnitText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    if (fragment.isRandom) {
                        fragment.moneyText.setText(String.format("￥%s", fragment
                                .formatAmount(amount_number)));
                    } else {
                        // For normal packets the summary shows the per-packet amount times the
                        // count.
                        fragment.moneyText.setText(String.format("￥%s", fragment
                                .formatAmount(amount_number * fragment.packetCount)));
                    }
                    String s1 = String.format(fragment.context.getString(R.string.input_money_limited), fragment.formatAmount(fragment.maxAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipView, s1);
                } else {
                    // The amount text must also be non-empty before the button is enabled.
                    if (!TextUtils.isEmpty(fragment.moneyAmountInput.getText().toString())) {
                        fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_selector);
                        fragment.putMoneyButton.setClickable(true);
                    }
                    if (fragment.isRandom) {
                        fragment.moneyText.setText(String.format("￥%s", fragment
                                .formatAmount(amount_number)));
                    } else {
                        fragment.moneyText.setText(String.format("￥%s", fragment
                                .formatAmount(amount_number * fragment.packetCount)));
                    }
                    // Reached only when both fields pass every check.
                    fragment.updateSubmitState();
                }
            }
        } catch (NumberFormatException e) {
            // A count too long for an int, or an amount that will not parse, ends here and leaves
            // the views as they were reset.
            e.printStackTrace();
        }

    }

    /**
     * The count field is not trimmed or corrected after the edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
