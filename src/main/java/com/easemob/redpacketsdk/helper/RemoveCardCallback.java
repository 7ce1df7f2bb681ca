/*
 * Turns the reply to a bank-card unbinding request into onSuccess with an empty string when the
 * code is "0000". Any other code goes to onError with the server's code and message. Null, empty
 * or malformed replies also go to onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.LogUtil;

import org.json.JSONObject;

//解绑银行卡的回调
public class RemoveCardCallback extends JsonObjectCallback<String> {

    public RemoveCardCallback(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.d("removeCardHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    // "message" is read before the code is checked, so a success reply without it
                    // still fails in the catch.
                    String msg = response.getString("message");

                    if (code.equals("0000")) {
                        onSuccess("");

                    } else {
                        onError(code,msg);
                    }
                } else {
                    onError("Response error msg: ", "response length is zero");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The exception's own message is forwarded and may be null.
                onError("Response error msg: ", e.getMessage());
            }

        } else {
            onError("Response error msg: ", "response is null!");
        }
    }


}
