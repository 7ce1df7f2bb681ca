/*
 * Parses the server's JSON reply for the bound bank card list into BankInfo objects and hands the
 * result to the inherited onSuccess or onError. A code of "0000" with a non-null data object is
 * the only route to onSuccess; every other branch, including a JSON parse failure, ends in
 * onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*  获取绑定银行卡列表的回调 */
public class CardListHelper extends JsonObjectCallback<ArrayList<BankInfo>> {

    public CardListHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.d("CardListHelper", response.toString());
            try {
                // An empty object such as {} has no code to read, so it is reported with an empty
                // code and message before any key lookup can throw.
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            ArrayList<BankInfo> cards = new ArrayList<>();
                            JSONObject data = response.getJSONObject("data");
                            // A null or absent Cards key yields onSuccess(null) rather than an
                            // empty list, so callers must handle null; an empty array yields an
                            // empty list.
                            if (!data.isNull("Cards")) {
                                JSONArray list = data.getJSONArray("Cards");
                                for (int i = 0; i < list.length(); i++) {
                                    // Each card must carry all six string keys; one missing key
                                    // throws JSONException, which abandons the whole list and
                                    // reports a parse error instead of skipping that card.
                                    JSONObject object = list.getJSONObject(i);
                                    BankInfo bankInfo = new BankInfo();
                                    bankInfo.bankCardId = object.getString("CardId");
                                    bankInfo.cardSuffix = object.getString("Suffix");
                                    bankInfo.bankName = object.getString("BankName");
                                    bankInfo.quotaSingleDay = object.getString("QuotaSingleDay");
                                    bankInfo.quotaSingleItem = object.getString("QuotaSingleItem");
                                    bankInfo.color = object.getString("Color");
                                    cards.add(bankInfo);
                                }

                                onSuccess(cards);

                            } else {
                                onSuccess(null);
                            }
                        } else {
                            onError(code,"data is null!");
                        }

                    } else {
                        onError(code, msg);
                    }
                } else {
                    onError("","");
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
