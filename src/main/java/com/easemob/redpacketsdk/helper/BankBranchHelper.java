// Stand-in for the EaseMob red packet SDK's parser of a city's branches of a bank: "prefix" (the bank's name before a branch's) and "list" (BankInfo with branchName, branchCode).
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.RPLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds a success value of a HashMap with "prefix", the bank name string, and "list", an
 * ArrayList of BankInfo that sets only branchName and branchCode.
 */
public class BankBranchHelper extends JsonObjectCallback<HashMap<String, Object>> {
    public BankBranchHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        RPLogger.d("BankBranchHelper", response.toString());
        try {
            String code = response.getString("code");
            // Any code other than "0000" passes the server's message to onError, and nothing is
            // built.
            if (!code.equals("0000")) {
                onError(code, response.getString("message"));
                return;
            }
            JSONObject data = response.getJSONObject("data");
            // A missing List, or a branch without a name or code, throws JSONException and ends in
            // the single parse error below. A missing Prefix becomes an empty string through
            // optString.
            JSONArray list = data.getJSONArray("List");
            ArrayList<BankInfo> branches = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject branch = list.getJSONObject(i);
                BankInfo info = new BankInfo();
                info.branchName = branch.getString("BankBranchName");
                info.branchCode = branch.getString("BankBranchCode");
                branches.add(info);
            }
            // The keys "prefix" and "list" are the names a reader of this map must look up.
            HashMap<String, Object> map = new HashMap<>();
            map.put("prefix", data.optString("Prefix"));
            map.put("list", branches);
            onSuccess(map);
        } catch (JSONException e) {
            e.printStackTrace();
            // A partly read list is dropped, so the caller gets either the whole list or an error.
            onError("exception error", "json parse error");
        }
    }
}
