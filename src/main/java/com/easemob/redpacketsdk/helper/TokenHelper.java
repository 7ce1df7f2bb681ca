/*
 * Reads a token reply and stores its lifetime in RPPreferenceManager before passing the token to
 * onSuccess. The reply code is read but never compared, so any code with a non-empty data object
 * counts as success. Null or empty data, a null reply and any exception go to onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.utils.RPLogger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class TokenHelper extends JsonObjectCallback<String>{

    public TokenHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if(response!=null){
            // the response carries the token, so only the code is logged
            RPLogger.d("RPTokenHelper", "code: " + response.optString("code"));
            try {
                // A missing code throws here and ends in the catch, even when data is present.
                String code = response.getString("code");

                if(!response.isNull("data")){
                    JSONObject dataObj = response.getJSONObject("data");
                    if(dataObj.length()>0){
                        long expiresIn = dataObj.getLong("expiresIn");
                        // Same arithmetic as the auth-token parser: expiresIn seconds in
                        // milliseconds minus 30 minutes, so 3600 gives 3,600,000 − 1,800,000 =
                        // 1,800,000.
                        long expiresTime = expiresIn*1000-30*60*1000;
                        RPPreferenceManager.getInstance().setTokenExpiresTime(expiresTime);
                        String token = dataObj.getString("token");
                        onSuccess(token);
                    }else{
                        onError(code, "data length is 0");
                    }

                }else{
                    onError(code, "data is null");
                }

            } catch (Exception e) {
                e.printStackTrace();
                onError("exception error","parse exception!");
            }
        }else {
            onError("Response error msg: ", "response is null!");
        }
    }
}
