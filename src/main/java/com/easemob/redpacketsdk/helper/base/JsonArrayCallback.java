// Stand-in for the EaseMob red packet SDK's JsonArrayCallback: an answer read as a JSON array and handed to the parser's parseResponse.
package com.easemob.redpacketsdk.helper.base;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class JsonArrayCallback<T> extends ResponseCallback<T> {

    public JsonArrayCallback(Context context) {
        super(context);
    }

    protected abstract void parseResponse(JSONArray response);

    @Override
    void handleResponse(String body) {
        JSONArray response;
        try {
            response = new JSONArray(body);
        } catch (JSONException e) {
            onError("", "json parse error");
            return;
        }
        parseResponse(response);
    }
}
