/*
 * Parses a balance query reply into a WithdrawInfo that carries the balance, the card-binding
 * flag, and the certification status and message. Success needs the code "0000" and a non-empty
 * "data" object. Every other case, including a missing or wrongly typed field, ends in onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.utils.RPLogger;

import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class ChangeBalanceHelper extends JsonObjectCallback<WithdrawInfo>{
    public ChangeBalanceHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if(response!=null){
            RPLogger.d("ChangeBalanceHelper", response.toString());
            try {
                if(response.length()>0){
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    WithdrawInfo data = new WithdrawInfo();
                    if(code.equals("0000")){
                        if(!response.isNull("data")){
                            JSONObject dataObj = response.getJSONObject("data");
                            if(dataObj.length()>0) {
                                // The balance is kept as the string the server sent and is not
                                // converted to a number.
                                String balance = dataObj.getString("Balance");
                                // getInt accepts a JSON number or a numeric string such as "1". A
                                // non-numeric value throws a JSONException, which the catch turns
                                // into "response parse error".
                                int isBindCard = dataObj.getInt("IsBindCard");
                                // certificationStatus is stored as the server's raw int. This
                                // method does not interpret it.
                                int certificationStatus = dataObj.getInt("CertificationStatus");
                                String certificationMessage = dataObj.getString("CertificationMessage");
                                data.balance = balance;
                                data.isBindCard = isBindCard;
                                data.certificationStatus = certificationStatus;
                                data.CertificationMessage = certificationMessage;
                                onSuccess(data);
                            }else{
                                // Here an empty "data" object is an error, since there is no
                                // balance to deliver.
                                onError(code, "data length is zero");
                            }
                        }else{
                            onError(code, "data is null");
                        }
                    }else{
                        onError(code, msg);
                    }
                }else{
                    onError("", "response length is zero");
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
