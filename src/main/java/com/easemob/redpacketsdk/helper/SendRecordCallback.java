/*
 * Parses a page of sent red-packet records into a map with three keys. "head" is a summary
 * RedPacketInfo with the total amount and count and itemType 0. "page" is a PageInfo with offset,
 * length and total. "list" holds one RedPacketInfo per record, each with itemType 1, so callers
 * can tell the summary row from the record rows. An empty "data" object still succeeds, with a
 * zeroed head and page and an empty list. Only non-"0000" codes, a null "data", a null or empty
 * reply and parse failures go to onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//发出红包的记录的回调
public class SendRecordCallback extends JsonObjectCallback<Map<String, Object>> {


    public SendRecordCallback(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.d("SendRecordHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    // The containers are created before the branch so that both the empty and the
                    // filled data cases fill and deliver the same three objects.
                    PageInfo pageInfo = new PageInfo();
                    RedPacketInfo head = new RedPacketInfo();
                    ArrayList<RedPacketInfo> mList = new ArrayList<>();
                    Map<String, Object> map = new HashMap<String, Object>();

                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");

                            if (data.length() > 0) {

                                pageInfo.offset = data.getInt("Offset");
                                pageInfo.length = data.getInt("Length");
                                // RedpacketCount feeds both pageInfo.total and head.totalCount, so
                                // the summary count always equals the paging total.
                                pageInfo.total = data.getInt("RedpacketCount");
                                head.totalMoney = data.getString("TotalAmount");
                                head.totalCount = data.getInt("RedpacketCount");
                                head.itemType = 0;
                                // A missing or null "List" is not an error; the map is still
                                // delivered with an empty list and the head and page values read
                                // above.
                                if (!data.isNull("List")) {
                                    JSONArray arrData = data.getJSONArray("List");
                                    if (arrData.length() > 0) {

                                        for (int i = 0; i < arrData.length(); i++) {
                                            // The cast requires each element to be a JSON object;
                                            // otherwise ClassCastException goes to the catch.
                                            JSONObject object = (JSONObject) arrData.get(i);
                                            RedPacketInfo item = new RedPacketInfo();

                                            item.groupMoneyType = object.getString("Type");
                                            item.redPacketAmount = object.getString("Money");
                                            item.date = object.getString("DateTime");
                                            item.totalCount = object.getInt("TotalCount");
                                            item.takenCount = object.getInt("TakenCount");
                                            item.moneyMessage = object.getString("ProductName");
                                            item.itemType = 1;
                                            mList.add(item);
                                        }


                                    }
                                }
                                map.put("head", head);
                                map.put("page", pageInfo);
                                map.put("list", mList);
                                onSuccess(map);

                            } else {
                                // For example, a reply with code "0000" and data {} yields head
                                // "0.00"/0, page 0/0/0 and an empty list, which still counts as
                                // success.
                                head.totalMoney = "0.00";
                                head.totalCount = 0;
                                head.itemType = 0;

                                pageInfo.offset = 0;
                                pageInfo.length = 0;
                                pageInfo.total = 0;
                                map.put("head", head);
                                map.put("page", pageInfo);
                                map.put("list", mList);
                                onSuccess(map);
                            }


                        } else {
                            onError(code,"data is null");
                        }

                    } else {
                        onError(code, msg);
                    }
                } else {
                    // An empty reply is reported with an empty code and an empty message.
                    onError("","");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError("Response error msg: ", e.getMessage());
            }

        } else {
            onError("Response error msg: ", "response is null!");
        }
    }

}
