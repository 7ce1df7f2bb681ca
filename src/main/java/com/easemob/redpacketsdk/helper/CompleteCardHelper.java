/*
 * Checks the reply to a card-completion request and signals success with an empty string when the
 * code is "0000". Otherwise it passes the code and message to onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.utils.RPLogger;

import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class CompleteCardHelper extends JsonObjectCallback<String>{
    public CompleteCardHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if(response!=null){
            RPLogger.d("CompleteCardHelper", response.toString());
            try {
                if(response.length()>0){
                    String code = response.getString("code");
                    // "message" is read even when the request succeeded, so a reply without it
                    // throws and is reported as "response parse error".
                    String msg = response.getString("message");
                    if(code.equals("0000")){
                        // No "data" field is read. The empty string only signals that the request
                        // succeeded.
                        onSuccess("");
                    }else{
                        onError(code, msg);
                    }
                }else{
                    onError("Response error msg: ", "response length is zero");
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
