/*
 * When the packet-type switch animation ends, rewrites the amount field so it matches the type now
 * set in fragment.isRandom, then swaps the total/per-packet label, the random icon, the rule text
 * and the switch link. The amount is converted only when both the amount and the count fields hold
 * text.
 */
package com.easemob.redpacketui.ui.dialog;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketui.R;

/**
 * 红包类型切换动画
 */
class TypeChangeAnimationListener implements Animator.AnimatorListener {
    final GroupPacketFragment fragment;

    TypeChangeAnimationListener(GroupPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        String amountString = fragment.moneyAmountInput
                .getText().toString();
        String countString = fragment.moneyCountInput.getText().toString();
        double averageAmount = 0;
        int currentCount = 0;
        // If either field is empty, only the labels below change.
        if (!TextUtils.isEmpty(amountString) && !TextUtils.isEmpty(countString)) {
            double currentAmount = Double.valueOf(amountString);
            currentCount = Integer
                    .valueOf(countString);
            // A count of 0 is treated as 1, which avoids dividing by zero and leaves the amount
            // unchanged.
            if (currentCount == 0) {
                currentCount = 1;
            }
            // Convert between per-packet and total amount for the new type
            if (fragment.isRandom) {
                // Example: a normal packet of 2 each over 5 packets becomes a random total of 10;
                // switching back gives 10 / 5 = 2.
                averageAmount = currentAmount * currentCount;
            } else {
                averageAmount = currentAmount / currentCount;
            }
            fragment.moneyAmountInput.setText(fragment.formatAmount(averageAmount));
        }

        // The labels depend only on isRandom, so they are updated even when the amount was left as
        // it was.
        if (fragment.isRandom) {
            fragment.totalMoneyText.setText(fragment.context.getString(R.string.group_money_total));
            fragment.randomIcon.setVisibility(View.VISIBLE);
            fragment.typeInfoText.setText(fragment.context.getString(R.string.group_rule_tips_random));
            fragment.changeTypeText.setText(fragment.context.getString(R.string.group_change_normal));
        } else {
            fragment.totalMoneyText.setText(fragment.context.getString(R.string.group_money_every));
            fragment.randomIcon.setVisibility(View.GONE);
            fragment.typeInfoText.setText(fragment.context.getString(R.string.group_rule_tips_normal));
            fragment.changeTypeText.setText(fragment.context.getString(R.string.group_change_random));
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
