/*
 * Reads the reply to a payment verification and passes the BillRef string to onSuccess when the
 * code is "0000" and data is not null. A null or empty reply, another code or a JSONException goes
 * to onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.utils.RPLogger;

import org.json.JSONException;
import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class VerifyPayHelper extends JsonObjectCallback<String> {
    public VerifyPayHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response){
        if (response != null) {
            RPLogger.d("VerifyPayHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject dataObj = response.getJSONObject("data");
                            // Unlike the other parsers, the data object is not checked for
                            // emptiness; a missing BillRef throws and is reported by the catch.
                            String billRef = dataObj.getString("BillRef");
                            onSuccess(billRef);
                        } else{
                            onError(code, "data is null");
                        }
                    } else {
                        onError(code, msg);
                    }
                } else {
                    // An empty reply is reported with an empty code.
                    onError("", "response length is 0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError("exception error :", "json parse error!");
            }
        } else {
            onError("Response error msg: ", "response is null!");
        }
    }
}
