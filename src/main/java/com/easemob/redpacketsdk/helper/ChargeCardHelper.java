/*
 * Turns the reply listing a user's bank cards into PayTypeInfo entries and passes the list to
 * onSuccess. It first needs code "0000", a non-null data object and a non-null BankCards array. An
 * empty array still succeeds with an empty list. Failed checks and JSONException go to onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.utils.RPLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class ChargeCardHelper extends JsonObjectCallback<ArrayList<PayTypeInfo>>{
    public ChargeCardHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if(response!=null){
            RPLogger.d("ChargeCardHelper", response.toString());
            try {
                if(response.length()>0){
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if(code.equals("0000")){
                        if(!response.isNull("data")){
                            ArrayList<PayTypeInfo> data = new ArrayList<>();
                            JSONObject dataObj = response.getJSONObject("data");
                            // Only a null BankCards is an error; a present but empty array yields
                            // onSuccess with no entries.
                            if(!dataObj.isNull("BankCards")){
                                JSONArray BankCardsArray = dataObj.getJSONArray("BankCards");
                                for(int i = 0;i<BankCardsArray.length();i++){
                                    // The cast expects every element to be an object; otherwise a
                                    // ClassCastException is thrown, which the JSONException catch
                                    // does not handle.
                                    JSONObject card = (JSONObject) BankCardsArray.get(i);
                                    PayTypeInfo payTypeInfo = new PayTypeInfo();
                                    // Every entry built here is marked as pay type 1.
                                    payTypeInfo.payType = 1;
                                    payTypeInfo.bankName = card.getString("BankName");
                                    payTypeInfo.cardSuffix = card.getString("CardSuffix");
                                    payTypeInfo.phoneNo = card.getString("Telephone");
                                    payTypeInfo.bankCardId = card.getString("CardId");
                                    // The limits come as strings and are parsed with
                                    // Double.valueOf, so "5000.00" becomes 5000.0. A non-numeric
                                    // string throws NumberFormatException, which escapes the
                                    // JSONException catch.
                                    payTypeInfo.singleLimit = Double.valueOf(card.getString("JdQuotaSingleItem"));
                                    payTypeInfo.singleDayLimit = Double.valueOf(card.getString("JdQuotaBalance"));
                                    data.add(payTypeInfo);
                                }
                                onSuccess(data);
                            }else{
                                onError(code,"cards is null!");
                            }
                        }else{
                            onError(code, "data is null!");
                        }
                    }else{
                        onError(code, msg);
                    }
                }else{
                    // An empty reply reaches onError with both code and message empty.
                    onError("", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError("Response error msg: ", "json parse error");
            }
        }else {
            onError("Response error msg: ", "response is null!");
        }
    }
}
