/*
 * A TextWatcher on the single-packet amount field that writes straight into
 * SendSinglePacketFragment's package-private views. For each edit, beforeTextChanged resets the
 * tip and colours. onTextChanged then sorts the amount as empty, zero, below minimum, above
 * maximum or valid, and sets the send button, red colouring, preview text and tip to match.
 * afterTextChanged trims the text so it has no leading dot and at most two decimals.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketui.R;

class SinglePacketAmountWatcher implements TextWatcher {
    final TextView yen;
    final TextView punit;
    final SendSinglePacketFragment fragment;

    SinglePacketAmountWatcher(SendSinglePacketFragment fragment, TextView yen, TextView punit) {
        this.fragment = fragment;
        this.yen = yen;
        this.punit = punit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Each edit starts from a neutral state: no tip and black amount text. The verdict shown
        // is then always for the current value only.
        fragment.clearTip();
        fragment.amountInput.setTextColor(fragment.getResources().getColor(R.color.text_black));
        yen.setTextColor(fragment.getResources().getColor(R.color.text_black));
        punit.setTextColor(fragment.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field blanks the preview and disables sending without showing a tip.
        if (s.length() == 0) {
            fragment.moneyText.setText("");
            fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            fragment.sendButton.setClickable(false);
        } else {
            try {
                // Text that is not a number goes to the catch block, which leaves the button as
                // the previous edit set it. Inputs such as "0", "0.0" and "0.00" all parse to 0
                // and take the zero branch.
                double amount = Double.valueOf(s.toString());
                if (amount == 0) {
                    //输入0，非法
                    fragment.moneyText.setText("￥0.00");
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    fragment.sendButton.setClickable(false);

                    fragment.amountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    yen.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    punit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.showTip(fragment.titleBar, fragment.tipView, fragment.context.getString(R.string.input_money_zero));
                } else if (amount < fragment.minAmount) {
                    //输入值小于最小值，非法
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    // Below the minimum, the preview text is left as it was. Only its colour turns
                    // red, along with the amount, currency sign and unit.
                    fragment.sendButton.setClickable(false);

                    fragment.amountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.moneyText.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    yen.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    punit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    String minLabel = String.format(fragment.getString(R.string.input_money_limited_minimum), fragment.formatAmount(fragment.minAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipView, minLabel);
                } else if (amount > fragment.maxAmount) {
                    //输入值超过额度，非法
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    // Above the maximum, the preview still shows the typed amount. For example,
                    // with a maxAmount of 200, typing 250 previews ￥ plus formatAmount(250) and
                    // shows a tip with the formatted limit.
                    fragment.sendButton.setClickable(false);

                    fragment.amountInput.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    yen.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    punit.setTextColor(fragment.getResources().getColor(R.color.money_red_light));
                    fragment.moneyText.setText(String.format("￥%s", fragment.formatAmount(amount)));
                    String limitLabel = String.format(fragment.context.getString(R.string.input_money_limited), fragment.formatAmount(fragment.maxAmount));
                    fragment.showTip(fragment.titleBar, fragment.tipView, limitLabel);
                } else {
                    //合法输入
                    fragment.sendButton.setBackgroundResource(R.drawable.rp_btn_selector);
                    // This is the only branch that makes the send button clickable and gives it
                    // the selector background.
                    fragment.sendButton.setClickable(true);
                    fragment.moneyText.setText(String.format("￥%s", fragment.formatAmount(amount)));
                    fragment.clearTip();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //以小数点开头则清空，小数点后最多保留两位
        String temp = s.toString();
        // For "12.345", posDot is 2 and there are 6 − 2 − 1 = 3 decimals. delete(3 + 2, 3 + 3)
        // becomes delete(5, 6), which removes the third decimal and leaves "12.34". For ".5",
        // posDot is 0 and the field is cleared. Each change to the Editable runs the watcher
        // again, so onTextChanged re-checks the trimmed value.
        int posDot = temp.indexOf(".");
        if (posDot == 0) {
            s.clear();
        } else if (posDot > 0) {
            if (temp.length() - posDot - 1 > 2) {
                s.delete(posDot + 3, posDot + 4);
            }
        }
    }
}
