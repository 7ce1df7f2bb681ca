/*
 * Turns the server's JSON reply to an Alipay order request into a two-entry map, or into an error
 * callback. parseResponse checks the reply from the top down: first for null, then for emptiness,
 * then the "code" and "message" fields, then the "data" object. Each path ends in onSuccess or
 * onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.utils.RPLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class AliPayOrderHelper extends JsonObjectCallback<Map<String, String>> {
    public AliPayOrderHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null ) {
            RPLogger.d("AliPayInfoHelper", response.toString());
            try {
                // An empty JSON object such as {} has length 0, so it is reported as an error
                // before any field is read.
                if (response.length() > 0) {
                    // Both "code" and "message" are read before the code is compared. A reply
                    // missing either key makes getString throw, and the catch block reports
                    // "response parse error" instead of the server's message.
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    // Only "0000" counts as success. Any other code is passed on together with the
                    // server's message, so code "1001" gives onError("1001", message).
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject dataObj = response.getJSONObject("data");
                            if (dataObj.length() > 0) {
                                // Callers read the keys "order" and "billRef", not the server's
                                // "OrderInfo" and "BillRef" names.
                                Map<String, String> data = new HashMap<>();
                                String orderInfo = dataObj.getString("OrderInfo");
                                String tokenCode = dataObj.getString("BillRef");
                                data.put("order", orderInfo);
                                data.put("billRef", tokenCode);
                                onSuccess(data);
                            } else {
                                onError(code, "data length is zero");
                            }
                        } else {
                            onError(code, "data is null");
                        }
                    } else {
                        onError(code, msg);
                    }
                } else {
                    onError("", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError("", "response parse error");
            }
        } else {
            onError("Response error msg: ", "response is null!");
        }
    }
}
