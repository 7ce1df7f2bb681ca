/*
 * Reads the reply to a card-number lookup into a BankInfo holding the bank name and the expected
 * card number length. The result is passed to onSuccess. Non-"0000" codes, a null or empty data
 * object, and a null or empty reply go to onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.utils.RPLogger;

import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class CardBinHelper extends JsonObjectCallback<BankInfo>{
    public CardBinHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if(response!=null){
            RPLogger.d("CardBinHelper", response.toString());
            try {
                if(response.length()>0){
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if(code.equals("0000")){
                        if(!response.isNull("data")){
                            JSONObject dataObj = response.getJSONObject("data");
                            if(dataObj.length()>0){
                                BankInfo bankInfo = new BankInfo();
                                String bankName = dataObj.getString("BankName");
                                // getInt throws when CardNoLen is missing or cannot be read as a
                                // number, which ends in the catch below.
                                int cardNoLength = dataObj.getInt("CardNoLen");
                                bankInfo.bankName = bankName;
                                bankInfo.cardNoLength = cardNoLength;
                                onSuccess(bankInfo);
                            }else{
                                onError(code,"data length is 0");
                            }
                        }else{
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
            }
        }else{
            onError("Response error msg: ","response is null!");
        }
    }
}
