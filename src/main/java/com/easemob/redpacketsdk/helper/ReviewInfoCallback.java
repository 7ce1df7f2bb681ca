/*
 * Reads a real-name record, the name and ID card number, from a reply's "data" object into a
 * BankInfo and passes it to onSuccess. The reply must be non-null and non-empty, carry code
 * "0000", and have a non-null, non-empty "data". Each failed check reports its own message through
 * onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

//获取实名信息的回调

public class ReviewInfoCallback extends JsonObjectCallback<BankInfo> {

    public ReviewInfoCallback(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.d("ReviewInfoHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");

                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            if(data.length() > 0) {
                                BankInfo bankInfo = new BankInfo();
                                // Only RealName and IDCard are copied; no other BankInfo field is
                                // set here.
                                bankInfo.realName = data.getString("RealName");
                                bankInfo.IDNo = data.getString("IDCard");
                                onSuccess(bankInfo);
                            } else {
                                onError(code,"data length is zero");
                            }

                        } else {
                            onError(code,"data is null");
                        }
                    } else {
                        onError(code,msg);
                    }
                } else {
                    onError("","response length is zero");
                }

            } catch (Exception e) {
                // A missing key or a wrong type lands here and is reported with an empty code.
                e.printStackTrace();
                onError("", "response parse error");
            }

        } else {
            onError("Response error msg: ", "response is null!");
        }
    }


}
