// Stand-in for the EaseMob red packet SDK's BankInfoCallback: the provinces, cities and bank branches to pick from (BankCardInfoPresenter).
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

public interface BankInfoCallback {
    void showProvinceList(ArrayList<BankInfo> provinceList);

    void showCityList(ArrayList<BankInfo> cityList);

    void showBankBranchList(ArrayList<BankInfo> branchList, String branchNamePrefix);

    void onBankInfoError(String errorCode, String errorMsg);
}
