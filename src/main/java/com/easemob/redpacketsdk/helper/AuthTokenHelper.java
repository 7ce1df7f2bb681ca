/*
 * Turns the JSON reply to an auth-token request into a callback. The reply must carry code "0000"
 * and a non-empty data object. In that case the token lifetime is stored in RPPreferenceManager
 * and the token is delivered through onSuccess. Every other shape, including a null reply, an
 * empty reply or a JSONException, ends in onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.utils.RPLogger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class AuthTokenHelper extends JsonObjectCallback<String> {
    public AuthTokenHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            // the response carries the token, so only the code is logged
            RPLogger.d("RPAuthTokenHelper", "code: " + response.optString("code"));
            try {
                if (response.length() > 0) {
                    // getString throws JSONException when code or message is absent, so a missing
                    // field reaches the catch below instead of a field-specific error.
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject dataObj = response.getJSONObject("data");
                            if (dataObj.length() > 0) {
                                String authToken = dataObj.getString("token");
                                long expiresIn = dataObj.getLong("expiresIn");
                                // expiresIn is treated as seconds and turned into milliseconds,
                                // then 30 minutes is taken off; for 7200 that is 7,200,000 −
                                // 1,800,000 = 5,400,000. The result is a duration rather than a
                                // clock time, and it goes negative when expiresIn is below 1800.
                                long expiresTime = expiresIn * 1000 - 30 * 60 * 1000;
                                RPPreferenceManager.getInstance().setTokenExpiresTime(expiresTime);
                                onSuccess(authToken);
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
                    // An empty object is reported with an empty error code, since no code could be
                    // read.
                    onError("", "response length is zero");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError("Response error msg: ", "json parse error!");
            }
        } else {
            onError("Response error msg: ", "response is null!");
        }
    }
}
