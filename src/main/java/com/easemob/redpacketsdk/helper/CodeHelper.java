// Stand-in for the EaseMob red packet SDK's parser of answers that carry only a code and a message (set pay password, withdraw, ID card review): "0000" reports the message.
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.RPLogger;

import org.json.JSONObject;

public class CodeHelper extends JsonObjectCallback<String> {
    public CodeHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        RPLogger.d("CodeHelper", response.toString());
        String code = response.optString("code");
        String msg = response.optString("message");
        if (code.equals("0000")) {
            onSuccess(msg);
        } else {
            onError(code, msg);
        }
    }
}
