/*
 * Reads the reply to a card-binding request. When the code is "0000" and the data object is
 * non-empty, its BillRef string goes to onSuccess. Other codes, a null or empty data object, and a
 * null or empty reply go to onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.utils.RPLogger;

import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class BindCardHelper extends JsonObjectCallback<String>{
    public BindCardHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if(response!=null){
            RPLogger.d("BindCardHelper", response.toString());
            try {
                if(response.length()>0){
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if(code.equals("0000")){
                        if(!response.isNull("data")){
                            JSONObject dataObj = response.getJSONObject("data");
                            if(dataObj.length()>0){
                                // BillRef is required; getString throws when it is absent.
                                String tokenCode = dataObj.getString("BillRef");
                                onSuccess(tokenCode);
                            }else{
                                onError(code, "data length is zero");
                            }
                        }else{
                            onError(code, "data is null");
                        }
                    }else{
                        onError(code, msg);
                    }
                }else{
                    onError("Response error msg: ", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            onError("Response error msg: ","response is null!");
        }
    }
}
