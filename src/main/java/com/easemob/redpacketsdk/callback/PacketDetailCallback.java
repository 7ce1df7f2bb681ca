// Stand-in for the EaseMob red packet SDK's PacketDetailCallback: the detail of a packet (PacketDetailPresenter, OpenPacketPresenter).
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.HashMap;

public interface PacketDetailCallback {
    /** groupDetail: head (RedPacketInfo), page (PageInfo), list (ArrayList of RedPacketInfo) */
    void showGroupPacketDetail(HashMap<String, Object> groupDetail, String myCount, String myAmount, String totalCount);

    void showSinglePacketDetail(RedPacketInfo redPacketInfo);

    void showDetailError(String errorCode, String errorMessage);
}
