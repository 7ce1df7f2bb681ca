// Stand-in for the EaseMob red packet SDK's BankCardInfoPresenter: the provinces, a province's cities and a city's branches of a bank, to complete a card (BankProvinceHelper, BankCityHelper, BankBranchHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BankInfoCallback;
import com.easemob.redpacketsdk.helper.BankBranchHelper;
import com.easemob.redpacketsdk.helper.BankCityHelper;
import com.easemob.redpacketsdk.helper.BankProvinceHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the three levels a bank card needs to be completed: provinces, then the cities of a chosen
 * province, then a bank's branches in a chosen city. Each call needs a number picked from the
 * level before it, so callers use them in that order.
 */
public class BankCardInfoPresenter {
    private final Context context;
    private final BankInfoCallback view;

    public BankCardInfoPresenter(Context context, BankInfoCallback view) {
        this.context = context;
        this.view = view;
    }

    /** pickerType: the picker the caller opens next (276 province) */
    public void loadBankProvince(int pickerType) {
        // Takes no request parameters, and the provinces arrive as BankInfo items.
        RPRequest.get("bank/province").send(new BankProvinceHelper(context) {
            @Override
            public void onSuccess(ArrayList<BankInfo> provinces) {
                view.showProvinceList(provinces);
            }

            @Override
            public void onError(String code, String message) {
                // All three loaders report failures through the same onBankInfoError, so the
                // callback alone does not tell the view which level failed.
                view.onBankInfoError(code, message);
            }
        });
    }

    /** pickerType: the picker the caller opens next (286 city) */
    public void loadBankCity(String provinceNo, int pickerType) {
        // The province number the caller picked from the province list is sent as "pno".
        RPRequest.get("bank/city").param("pno", provinceNo).send(new BankCityHelper(context) {
            @Override
            public void onSuccess(ArrayList<BankInfo> cities) {
                view.showCityList(cities);
            }

            @Override
            public void onError(String code, String message) {
                view.onBankInfoError(code, message);
            }
        });
    }

    /** pickerType: the picker the caller opens next (296 branch) */
    public void loadBankBranch(String cityNo, String bankNo, String bankName, int pickerType) {
        // Branches depend on both the city and the bank, so the city number ("cno") and the bank's
        // number and name all go out in one request.
        RPRequest.get("bank/branch").param("cno", cityNo).param("BankNo", bankNo).param("BankName", bankName)
                .send(new BankBranchHelper(context) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(HashMap<String, Object> branches) {
                        // The helper's map carries the branch list under "list" and a string under
                        // "prefix". A missing key gives null. A value of another type throws
                        // ClassCastException right here, before the view is called.
                        view.showBankBranchList((ArrayList<BankInfo>) branches.get("list"), (String) branches.get("prefix"));
                    }

                    @Override
                    public void onError(String code, String message) {
                        view.onBankInfoError(code, message);
                    }
                });
    }
}
