// Stand-in for the EaseMob red packet SDK's OpenPacketPresenter: the state of a packet tapped in a chat, before it is opened (the packet detail: single or group).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.callback.PacketDetailCallback;

public class OpenPacketPresenter extends PacketDetailPresenter {

    public OpenPacketPresenter(Context context, PacketDetailCallback view) {
        super(context, view);
    }

    public void openRedPacket(String redPacketId, int offset, int length) {
        load(redPacketId, offset, length, true);
    }
}
