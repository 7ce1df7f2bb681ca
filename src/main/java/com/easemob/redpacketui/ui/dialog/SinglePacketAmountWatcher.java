package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketui.R;

class SinglePacketAmountWatcher implements TextWatcher {
    final TextView yen;
    final TextView punit;
    final SendSinglePacketFragment p;

    SinglePacketAmountWatcher(SendSinglePacketFragment p, TextView yen, TextView punit) {
        this.p = p;
        this.yen = yen;
        this.punit = punit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        p.dismissErrorTip();
        p.amountInput.setTextColor(p.getResources().getColor(R.color.text_black));
        yen.setTextColor(p.getResources().getColor(R.color.text_black));
        punit.setTextColor(p.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            p.moneyText.setText("");
            p.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            p.sendButton.setClickable(false);
        } else {
            try {
                double amount = Double.valueOf(s.toString());
                if (amount == 0) {
                    //输入0，非法
                    p.moneyText.setText("￥0.00");
                    p.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    p.sendButton.setClickable(false);

                    p.amountInput.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    yen.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    punit.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    p.showErrorTip(p.titleBar, p.anchor, p.context.getString(R.string.input_money_zero));
                } else if (amount < p.minAmount) {
                    //输入值小于最小值，非法
                    p.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    p.sendButton.setClickable(false);

                    p.amountInput.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    p.moneyText.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    yen.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    punit.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    String minLabel = String.format(p.getString(R.string.input_money_limited_minimum), p.formatAmount(p.minAmount));
                    p.showErrorTip(p.titleBar, p.anchor, minLabel);
                } else if (amount > p.maxAmount) {
                    //输入值超过额度，非法
                    p.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    p.sendButton.setClickable(false);

                    p.amountInput.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    yen.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    punit.setTextColor(p.getResources().getColor(R.color.money_red_light));
                    p.moneyText.setText(String.format("￥%s", p.formatAmount(amount)));
                    String limitLabel = String.format(p.context.getString(R.string.input_money_limited), p.formatAmount(p.maxAmount));
                    p.showErrorTip(p.titleBar, p.anchor, limitLabel);
                } else {
                    //合法输入
                    p.sendButton.setBackgroundResource(R.drawable.rp_btn_selector);
                    p.sendButton.setClickable(true);
                    p.moneyText.setText(String.format("￥%s", p.formatAmount(amount)));
                    p.hideErrorTip();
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
