// Stand-in for the EaseMob red packet SDK's JsonObjectCallback: an answer read as a JSON object and handed to the parser's parseResponse.
package com.easemob.redpacketsdk.helper.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonObjectCallback<T> extends ResponseCallback<T> {

    public JsonObjectCallback(Context context) {
        super(context);
    }

    protected abstract void parseResponse(JSONObject response);

    @Override
    void handleResponse(String body) {
        JSONObject response;
        try {
            response = new JSONObject(body);
        } catch (JSONException e) {
            onError("", "json parse error");
            return;
        }
        parseResponse(response);
    }
}
