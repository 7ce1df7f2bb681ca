/*
 * Tidies an amount as the user types it, after every edit, and enables the owning fragment's
 * recharge button once the field holds text. It drops a leading zero, clears input that begins
 * with a dot, and trims any decimals past the second.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final RechargeFragment fragment;

    AmountTextWatcher(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Both temp and posDot come from the text as it stood on entry, so later checks use the
        // positions from before the leading-zero deletion.
        String temp = editable.toString();
        // 是否存在小数点
        int posDot = temp.indexOf(".");
        // 两位以上，且首位为0，第二位非.。去掉第一位0
        if (temp.length() >= 2 && temp.charAt(0) == '0' && temp.charAt(1) != '.') {
            editable.delete(0, 1);
        }
        // 不允许输入.打头
        if (posDot == 0) {
            editable.clear();
            return;
        }
        // 有值时才允许点击
        if (editable.length() >= 1) {
            if (!fragment.rechargeButton.isEnabled()) {
                fragment.rechargeButton.setEnabled(true);
            }
        }
        // 限制小数2位 ，有小数点，且小数点后多余2位
        if (posDot > 0 && (temp.length() - posDot - 1) > 2) {
            // Example: "1.234" gives posDot 1 and three decimals, so delete(4, 5) removes the
            // third decimal and leaves "1.23".
            editable.delete(posDot + 3, posDot + 4);
        }
    }
}
