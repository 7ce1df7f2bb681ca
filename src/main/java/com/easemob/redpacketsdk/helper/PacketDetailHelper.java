/*
 * Turns the red packet detail reply into a map with three entries: "head" holds the packet's own
 * RedPacketInfo, "page" the offset and length of the recipient list, and "list" one RedPacketInfo
 * per recipient. The head and the recipient rows are told apart by itemType 0 and 1. Each row
 * copies the head's groupMoneyType, so Info must be parsed before RecipientsGroup. Any exception
 * raised while parsing, not only a JSON error, is reported through onError.
 */
package com.easemob.redpacketsdk.helper;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.helper.base.JsonObjectCallback;
import com.easemob.redpacketsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/* 获取红包详情的回调 */
public class PacketDetailHelper extends JsonObjectCallback<HashMap<String, Object>> {


    public PacketDetailHelper(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        if (response != null) {
            LogUtil.d("PacketDetailHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    // These containers are created before the code check so the success branch can
                    // fill them piece by piece; on every error path they are dropped unused.
                    RedPacketInfo info = new RedPacketInfo();
                    PageInfo pageInfo = new PageInfo();
                    ArrayList<RedPacketInfo> infoList = new ArrayList<>();
                    HashMap<String, Object> map = new HashMap<>();

                    if (code.equals("0000")) {

                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            // Status is read outside the Info check, so a data object without
                            // Status fails the whole parse even when everything else is present.
                            info.status = data.getInt("Status");
                            if (!data.isNull("Info")) {
                                JSONObject dataInfo = data.getJSONObject("Info");
                                info.redPacketId = dataInfo.getString("ID");
                                info.redPacketGreeting = dataInfo.getString("Message");
                                info.fromUserId = dataInfo.getString("SenderDuid");
                                info.toUserId = dataInfo.getString("ReceiverDuid");
                                info.fromNickName = dataInfo.getString("SenderNickname");
                                info.fromAvatarUrl = dataInfo.getString("SenderAvatar");
                                info.groupMoneyType = dataInfo.getString("Type");
                                // Statistics is optional; when it is absent, the counts and
                                // amounts keep whatever values a new RedPacketInfo starts with.
                                if (!dataInfo.isNull("Statistics")) {
                                    JSONObject statisticInfo = dataInfo.getJSONObject("Statistics");
                                    info.takenCount = statisticInfo.getInt("Taken");
                                    info.totalCount = statisticInfo.getInt("Total");
                                    info.redPacketAmount = statisticInfo.getString("Amount");
                                    info.takenMoney = statisticInfo.getString("TakenAmount");
                                    info.myAmount = statisticInfo.getString("MyAmount");
                                    info.timeLength = statisticInfo.getString("TimeLength");

                                }

                                // itemType is set only when Info exists, so a reply without Info
                                // leaves the head with RedPacketInfo's initial itemType.
                                info.itemType = 0;
                            }
                            if (!data.isNull("RecipientsGroup")) {
                                JSONObject recipientsGroup = data.getJSONObject("RecipientsGroup");
                                pageInfo.offset = recipientsGroup.getInt("Offset");
                                pageInfo.length = recipientsGroup.getInt("Length");
                                // List is read with getJSONArray, so a RecipientsGroup without
                                // List throws and the whole reply fails; an empty array simply
                                // leaves infoList empty.
                                JSONArray arrData = recipientsGroup.getJSONArray("List");
                                if (arrData.length() > 0) {


                                    for (int i = 0; i < arrData.length(); i++) {
                                        // The cast throws ClassCastException if an element is not
                                        // an object; because the catch below takes Exception, this
                                        // is still reported as a parse error.
                                        JSONObject object = (JSONObject) arrData.get(i);
                                        RedPacketInfo detailInfo = new RedPacketInfo();

                                        detailInfo.toUserId = object.getString("UserId");
                                        detailInfo.toNickName = object.getString("Nickname");
                                        detailInfo.redPacketAmount = object.getString("Money");
                                        detailInfo.date = object.getString("DateTime");
                                        detailInfo.toAvatarUrl = object.getString("Avatar");
                                        detailInfo.isBest = object.getBoolean("IsMaxAmount");
                                        // Recipient entries carry no Type of their own, so each
                                        // row takes the head's value parsed from Info above.
                                        detailInfo.groupMoneyType = info.groupMoneyType;
                                        detailInfo.itemType = 1;
                                        infoList.add(detailInfo);
                                    }


                                }
                            }


                            // The map is sent even when Info and RecipientsGroup are both missing,
                            // giving a head with only status set, default paging and an empty
                            // list.
                            map.put("head", info);
                            map.put("page", pageInfo);
                            map.put("list", infoList);
                            onSuccess(map);


                        } else {
                            // A success code with null data is passed on with the server's own
                            // message text.
                            onError(code,msg);
                        }

                    } else {
                        onError(code, msg);
                    }
                } else {
                  onError("","");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError("", "response parse error");
            }

        } else {
            onError("Response error msg: ", "response is null!");
        }
    }

}
