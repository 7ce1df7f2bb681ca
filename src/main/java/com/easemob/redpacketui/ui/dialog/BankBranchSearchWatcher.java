/*
 * Filters a BankCityDialog's bank list by branch name as the user types. A search of two or more
 * characters that the dialog does not treat as a bank-name keyword rebuilds branchList from the
 * bankList entries whose branchName contains the text. A shorter or keyword search puts allBanks
 * back into the adapter.
 */
package com.easemob.redpacketui.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class BankBranchSearchWatcher implements TextWatcher {
    final BankCityDialog dialog;

    BankBranchSearchWatcher(BankCityDialog bankCityDialog) {
        dialog = bankCityDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String search = s.toString();
        // For example, a one-letter search never filters and instead restores the full list.
        if (search.length() >= 2 && !dialog.checkBankNameKeyword(search)) {
            dialog.branchList.clear();
            for (int i = 0; i < dialog.bankList.size(); i++) {
                if (dialog.bankList.get(i).branchName.contains(search))
                    dialog.branchList.add(dialog.bankList.get(i));
            }

            // With no matches, the adapter keeps its previous list rather than showing an empty
            // one.
            if (dialog.branchList != null && dialog.branchList.size() > 0) {
                dialog.adapter.setBanks(dialog.branchList);
            }
        } else {
            // 已经恢复则不再执行
            if (dialog.adapter.getBankCount() != dialog.allBanks.size())
                dialog.adapter.setBanks(dialog.allBanks);
        }
    }
}
