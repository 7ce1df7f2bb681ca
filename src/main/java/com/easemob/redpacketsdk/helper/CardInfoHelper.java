/*
 * Converts a bank-card query reply into a WithdrawInfo that records whether a card is bound and
 * whether its branch details are filled in. An empty "data" object counts as a successful result
 * meaning no bound card. A populated one is copied field by field, and any missing field throws
 * and becomes "response parse error".
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.utils.RPLogger;

import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class CardInfoHelper extends JsonObjectCallback<WithdrawInfo>{
    public CardInfoHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if(response!=null){
            RPLogger.d("CardInfoHelper", response.toString());
            try {
                if(response.length()>0){
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if(code.equals("0000")){
                        if(!response.isNull("data")){
                            JSONObject dataObj = response.getJSONObject("data");
                            // The WithdrawInfo is created before the emptiness check, so both
                            // success branches deliver an object of the same type.
                            WithdrawInfo bankCard = new WithdrawInfo();
                            if(dataObj.length()>0){
                                // isBindCard is an int flag. It is 1 when the server returned card
                                // fields and 0 when "data" was {}.
                                bankCard.isBindCard = 1;
                                bankCard.bankCardId = dataObj.getString("CardId");
                                bankCard.payPwd = dataObj.getString("PayPwd");
                                bankCard.cardNo = dataObj.getString("CardNo");
                                bankCard.bankNo = dataObj.getString("BankNo");
                                bankCard.bankName = dataObj.getString("BankName");
                                bankCard.province = dataObj.getString("Province");
                                bankCard.city = dataObj.getString("City");
                                bankCard.branchName = dataObj.getString("BankBranchName");
                                bankCard.branchCode = dataObj.getString("BankBranchCode");
                                // isCompleteCard depends only on BankBranchCode. An empty code ""
                                // gives false, while any non-empty code such as "102100099996"
                                // gives true. TextUtils.isEmpty also treats null as empty.
                                if(TextUtils.isEmpty(bankCard.branchCode)){
                                    bankCard.isCompleteCard = false;
                                }else {
                                    bankCard.isCompleteCard = true;
                                }
                                onSuccess(bankCard);
                            }else{
                                // An empty "data" object is not an error in this helper. onSuccess
                                // receives an object with isBindCard set to 0 and no card fields
                                // set by this method.
                                bankCard.isBindCard = 0;
                                onSuccess(bankCard);
                            }
                        }else{
                            // A missing or JSON-null "data" key is still an error, which is
                            // different from the empty-object case above.
                            onError(code, "data is null");
                        }
                    }else{
                        onError(code, msg);
                    }
                }else{
                    onError("Response error msg: ", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError("", "response parse error");
            }
        }else{
            onError("Response error msg: ","response is null!");
        }
    }
}
