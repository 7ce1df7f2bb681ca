/*
 * Applies the settings reply by writing each value into RPPreferenceManager, then signals
 * completion through onSuccess. The array it passes carries nothing, so callers read the results
 * from the preferences. The data object must hold Greetings, both image objects, SingleHbQuota,
 * MinMoney, OwnerName and IsSetPasswordSha256, because getString, getInt and getJSONArray throw
 * when a key is absent. The withdraw, recharge and packet-count values use opt reads and may be
 * missing.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.utils.RPLogger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;

public class SettingHelper extends JsonObjectCallback<String[]> {
    public SettingHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            RPLogger.d("RPSettingHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject dataObj = response.getJSONObject("data");
                            JSONArray greetings = dataObj.getJSONArray("Greetings");
                            // Greetings are saved before any other field is read. If a later
                            // required field is missing, the greetings stay stored while the
                            // remaining settings keep their old values.
                            RPPreferenceManager.getInstance().setGreetings(greetings.toString());
                            // Only the "1x" URL is read from each image object.
                            String openUrl = dataObj.getJSONObject("HbImageOpen").getString("1x");
                            String bgUrl = dataObj.getJSONObject("HbImageView").getString("1x");
                            String limit = dataObj.getString("SingleHbQuota");
                            String minLimit = dataObj.getString("MinMoney");
                            String owner = dataObj.getString("OwnerName");
                            // The flag is true only for exactly 1; any other integer gives false.
                            boolean isSha256 = dataObj.getInt("IsSetPasswordSha256") == 1;
                            // optString gives "" and optInt gives 0 when a key is absent, so these
                            // four values can be stored as empty or zero.
                            String minWithdraw = dataObj.optString("WithdrawMinMoney");
                            String maxWithdraw = dataObj.optString("WithdrawMaxMoney");
                            String maxCharge = dataObj.optString("JdSingleRechargeMax");
                            int maxPacketCount = dataObj.optInt("MaxCountForGroup");
                            RPPreferenceManager.getInstance().setOpenUrl(openUrl);
                            RPPreferenceManager.getInstance().setBgUrl(bgUrl);
                            RPPreferenceManager.getInstance().setLimit(limit);
                            RPPreferenceManager.getInstance().setSHA256(isSha256);
                            RPPreferenceManager.getInstance().setOwnerName(owner);
                            RPPreferenceManager.getInstance().setMinLimit(minLimit);
                            // The time of this successful fetch is stored, not an expiry computed
                            // from the reply.
                            RPPreferenceManager.getInstance().setSettingExpiresTime(System.currentTimeMillis());
                            RPPreferenceManager.getInstance().setMinWithdrawMoney(minWithdraw);
                            RPPreferenceManager.getInstance().setMaxWithdrawMoney(maxWithdraw);
                            RPPreferenceManager.getInstance().setJDMaxChargeMoney(maxCharge);
                            RPPreferenceManager.getInstance().setMaxPacketCount(maxPacketCount);
                            // The empty array only marks success.
                            onSuccess(new String[0]);
                        } else {
                            onError(code, "data is null!");
                        }
                    } else {
                        onError(code, msg);
                    }
                } else {
                    onError("", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError("Response error msg: ", "json parse error");
            }
        } else {
            onError("Response error msg: ", "response is null!");
        }
    }
}
