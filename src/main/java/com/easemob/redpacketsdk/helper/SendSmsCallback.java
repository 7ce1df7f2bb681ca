/*
 * Takes the bill reference and phone-number suffix from an SMS verification-code reply and passes
 * them to onSuccess in a map under "billRef" and "phoneNo". It reads "code" and "message" before
 * any other check, and checks "data" before the code. So an error reply with no "data" is reported
 * from the outer else with the server's code and message.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/* 发送短信验证码的回调 */
public class SendSmsCallback extends JsonObjectCallback<HashMap<String, String>> {


    public SendSmsCallback(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.d("SendSmsHelper", response.toString());
            try {
                // If either key is absent, getString throws and the reply is reported as a generic
                // exception error.
                String code = response.getString("code");
                String msg = response.getString("message");

                if (!response.isNull("data")) {
                    JSONObject data = response.getJSONObject("data");
                    if (data.length() > 0) {


                        // A non-empty "data" with a code other than "0000" is still an error.
                        if (code.equals("0000")) {
                            HashMap<String, String> map = new HashMap<>();
                            String billRef = data.getString("BillRef");
                            String phoneNo = data.getString("TelSuffix");

                            // These map keys are what callers must look up; the values are passed
                            // through as strings.
                            map.put("billRef", billRef);
                            map.put("phoneNo", phoneNo);

                            onSuccess(map);


                        } else {
                            onError(code, msg);
                        }

                    } else {
                        onError(code, "data length is 0");
                    }
                } else {
                    onError(code, msg);
                }


            } catch (Exception e) {
                e.printStackTrace();
                onError("exception error", "exception error");
            }

        } else {
            onError("Response error msg: ", "response is null!");
        }
    }
}
