/*
 * Validates the amount field of the group packet form on every edit and drives the shared
 * fragment's tip, text colours, summary text and submit button. beforeTextChanged clears the tip
 * and turns every highlighted view black, so onTextChanged starts from a neutral state and only
 * re-reds what fails. onTextChanged reads the count field from the fragment and checks, in order,
 * count zero, count above the maximum, amount zero, a leading zero, then the per-packet minimum
 * and maximum; only the first failing rule acts. afterTextChanged then trims the amount to two
 * decimal places.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;

/**
 * 金额输入
 */
class MoneyAmountWatcher implements TextWatcher {
    /**
     * Shared form state: the inputs, isRandom, minAmount, maxAmount and the tip views all live on
     * this fragment.
     */
    final GroupPacketFragment fragment;
    final TextView moneyUnitText;
    final TextView moneyCountText;
    final TextView countUnitText;

    MoneyAmountWatcher(GroupPacketFragment fragment, TextView moneyUnitText, TextView moneyCountText, TextView countUnitText) {
        this.fragment = fragment;
        this.moneyUnitText = moneyUnitText;
        this.moneyCountText = moneyCountText;
        this.countUnitText = countUnitText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The tip is cleared on every edit, so a stale message disappears and onTextChanged shows
        // at most one new one.
        fragment.clearTip();
        fragment.moneyAmountInput.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.moneyCountInput.setTextColor(fragment.getResources().getColor(R.color.text_black));
        fragment.totalMoneyText.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyUnitText.setTextColor(fragment.getResources().getColor(R.color.text_black));
        moneyCountText.setTextColor(fragment.getResources().getColor(R.color.text_black));
        countUnitText.setTextColor(fragment.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty amount blanks the summary and disables the button without a tip, since the tip
        // was already cleared.
        if (s.length() == 0) {
            fragment.moneyText.setText("");
            fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            fragment.putMoneyButton.setClickable(false);
            return;
        }
        try {
            // Text such as "." fails here and goes to the catch below; onTextChanged runs before
            // afterTextChanged, so the leading dot is not yet cleared.
            double amount = Double.valueOf(s.toString());
            // An empty or blank count is read as 0 and so takes the count-zero branch.
            int count_number = Integer.valueOf(TextUtils.isEmpty(fragment.moneyCountInput
                    .getText().toString().trim()) ? "0" : fragment.moneyCountInput
                    .getText().toString().trim());
            // The summary still shows the raw amount here, whatever the packet type.
            if (count_number == 0) {
                fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                fragment.putMoneyButton.setClickable(false);
                fragment.moneyCountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                moneyCountText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                countUnitText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                fragment.moneyText.setText("￥" + fragment.formatAmount(amount));
                fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.tip_money_count_zero));

            } else if (count_number > RPPreferenceManager.getInstance().getMaxPacketCount()) {
                fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                fragment.putMoneyButton.setClickable(false);
                fragment.moneyCountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                moneyCountText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                countUnitText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                fragment.showTip(fragment.titleBar, fragment.tipView, String.format(fragment.context.getString(R.string.tip_money_count_limit), RPPreferenceManager.getInstance().getMaxPacketCount() + ""));
            } else if (amount == 0) {
                fragment.moneyAmountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                fragment.totalMoneyText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                moneyUnitText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                fragment.putMoneyButton.setClickable(false);
                fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.input_money_amount));
            } else if (s.toString().startsWith("0") && amount > 1) {
                fragment.moneyText.setText("￥");
                fragment.moneyAmountInput.setText("");
                fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                fragment.putMoneyButton.setClickable(false);
                return;
            } else {
                // For a random packet the input is the total and is split by count; otherwise it
                // is already the per-packet value. Example: random, 10 over 4 packets gives 2.5,
                // which is checked against minAmount and maxAmount.
                double per_money = amount;
                if (fragment.isRandom) {//拼手气红包
                    per_money = amount / count_number;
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
                    // The summary always shows the total: a random amount as entered, a normal one
                    // multiplied by the count, e.g. 2 × 5 = 10.
                    if (fragment.isRandom) {
                        fragment.moneyText.setText(String.format("￥%s", fragment
                                .formatAmount(amount)));
                    } else {
                        fragment.moneyText.setText(String.format("￥%s", fragment
                                .formatAmount(amount * count_number)));
                    }
                    String s1 = String.format(fragment.context.getString(R.string.input_money_limited), fragment.formatAmount(fragment.maxAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipView, s1);
                } else {
                    // Count is already known to be non-zero here; the button is enabled only when
                    // the count text is also non-empty.
                    if (!TextUtils.isEmpty(fragment.moneyCountInput
                            .getText().toString())) {
                        fragment.putMoneyButton.setBackgroundResource(R.drawable.rp_btn_selector);
                        fragment.putMoneyButton.setClickable(true);
                    }
                    if (fragment.isRandom) {
                        fragment.moneyText.setText(String.format("￥%s", fragment
                                .formatAmount(amount)));
                    } else {
                        fragment.moneyText.setText(String.format("￥%s", fragment
                                .formatAmount(amount * count_number)));
                    }
                    // Runs only on the fully valid path, after the button was enabled.
                    fragment.updateSubmitState();
                }
            }
        } catch (NumberFormatException e) {
            // A parse failure of amount or count leaves the views as beforeTextChanged reset them
            // and the button as it was.
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Limit the amount to two decimal places; a leading dot clears the input
        if (s.toString().contains(".")) {
            // A leading dot wipes the whole input, which fires the watcher again with empty text.
            if (s.toString().indexOf(".") == 0) {
                s.clear();
            } else {
                // Counts the digits after the dot. Example: "1.234" has length 5 and the dot at 1,
                // so 5 - 1 - 1 = 3 > 2, and the character at index 4 is deleted, giving "1.23".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    int index = s.toString().indexOf(".");
                    s.delete(index + 3, index + 4);
                }
            }
        }
    }
}
