/*
 * Turns a server JSON reply into a single packet ID string for onSuccess, or into a (code,
 * message) pair for onError. The checks run in a fixed order: a null reply, then an empty object,
 * then code "0000", then a non-null "data". A missing key throws JSONException, which is reported
 * as a parse error.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/* 获取红包ID的回调 */
public class PacketIdCallback extends JsonObjectCallback<String> {



    public PacketIdCallback(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.d("PacketIDHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    // "message" is read before the code is checked, so a success reply that has no
                    // "message" key still ends in the catch.
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            String packetId = data.getString("ID");
                            onSuccess(packetId);
                        } else {
                            onError(code,"data is null");
                        }

                    } else {
                        onError(code, msg);
                    }
                } else {
                    onError("","response length is 0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any reply lacking "code", "message", "data.ID" or with a wrong type lands here.
                onError("exception error :", "json parse error!");
            }

        } else {
            onError("Response error msg: ", "response is null!");
        }
    }

}
