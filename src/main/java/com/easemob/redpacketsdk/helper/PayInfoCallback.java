/*
 * Builds a PayInfo from the "data" object of a payment-info reply. It fills the balance and
 * password flag, three quota groups (no-password, Jd and single-day), the supported pay models and
 * the bound bank cards as PayTypeInfo entries. It never checks "code": a non-null, non-empty
 * "data" alone counts as success. A missing key, wrong type or unparsable number is caught by the
 * broad catch and reported as a generic error.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/* 获取支付信息的回调
* */
public class PayInfoCallback extends JsonObjectCallback<PayInfo> {

    public PayInfoCallback(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.d("PayInfoHelper", response.toString());
            try {
                // A missing or JSON-null "data" goes to the final else, which forwards the
                // server's own code and message.
                if (!response.isNull("data")) {
                    PayInfo info = new PayInfo();
                    ArrayList<PayTypeInfo> payTypeList = new ArrayList<>();
                    JSONObject data = response.getJSONObject("data");
                    if (data.length() > 0) {
                        // Amounts arrive as strings and are converted with Double.valueOf, so
                        // "12.50" becomes 12.5. Non-numeric text throws NumberFormatException,
                        // which the catch below handles.
                        info.balance =  Double.valueOf(data.getString("Balance"));
                        info.hasPwd = data.getBoolean("HasPayPwd");

                        // Each quota object must hold "Total", "Remain" and "Message"; if any of
                        // these keys is absent, the whole parse fails.
                        JSONObject noPwdQuota = data.getJSONObject("NoPwdQuota");
                        info.total = Double.valueOf(noPwdQuota.getString("Total"));
                        info.remain = Double.valueOf(noPwdQuota.getString("Remain"));
                        info.message = noPwdQuota.getString("Message");

                        JSONObject jdQuota = data.getJSONObject("JdQuota");
                        info.jdTotal = Double.valueOf(jdQuota.getString("Total"));
                        info.jdRemain = Double.valueOf(jdQuota.getString("Remain"));
                        info.jdMessage = jdQuota.getString("Message");

                        JSONObject singleDayQuota = data.getJSONObject("SingleDayQuota");
                        info.singleTotal = Double.valueOf(singleDayQuota.getString("Total"));
                        info.singleRemain = Double.valueOf(singleDayQuota.getString("Remain"));
                        info.singleMessage = singleDayQuota.getString("Message");

                        JSONObject payModels = data.getJSONObject("PayModels");
                        info.isJdPaySupported = payModels.getBoolean("JdPay");
                        info.isAliPaySupported = payModels.getBoolean("AliPay");
                        info.isWxPaySupported = payModels.getBoolean("WxPay");

                        // "BankCards" must be present even when no card is bound; an empty array
                        // only sets isBindCard to false.
                        JSONArray arrBank = data.getJSONArray("BankCards");
                        if (arrBank.length() > 0) {
                            info.isBindCard = true;

                            for (int i = 0; i < arrBank.length(); i++) {
                                // The cast requires each element to be a JSON object; any other
                                // element throws ClassCastException into the catch.
                                JSONObject bankInfo = (JSONObject) arrBank.get(i);
                                PayTypeInfo payTypeInfo = new PayTypeInfo();

                                // Every card entry built here gets payType 1.
                                payTypeInfo.payType = 1;
                                payTypeInfo.bankName = bankInfo.getString("BankName");
                                payTypeInfo.cardSuffix = bankInfo.getString("CardSuffix");
                                payTypeInfo.phoneNo = bankInfo.getString("Telephone");
                                payTypeInfo.bankCardId = bankInfo.getString("CardId");
                                payTypeInfo.singleLimit = Double.valueOf(bankInfo.getString("JdQuotaSingleItem"));
                                payTypeInfo.singleDayLimit = Double.valueOf(bankInfo.getString("JdQuotaBalance"));

                                payTypeList.add(payTypeInfo);
                            }
                        } else {
                            info.isBindCard = false;
                        }
                        // bankInfoList is assigned in both branches, so with no bound card callers
                        // get an empty list rather than the field's previous value.
                        info.bankInfoList = payTypeList;
                        onSuccess(info);
                    } else {
                        // If "code" is missing here, getString throws and the reply ends in the
                        // generic catch instead.
                        onError(response.getString("code"), "data length is 0");
                    }

                } else {
                    onError(response.getString("code"), response.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError("exception ", "exception error");
            }

        } else {
            onError("Response error msg: ", "response is null!");
        }
    }

}
