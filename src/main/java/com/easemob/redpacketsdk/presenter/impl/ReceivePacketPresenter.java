// Stand-in for the EaseMob red packet SDK's ReceivePacketPresenter: opens (receives) a packet (PacketIdCallback); "3013" tells that all of it was taken.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.ReceivePacketCallback;
import com.easemob.redpacketsdk.helper.PacketIdCallback;
import com.easemob.redpacketsdk.helper.base.RPRequest;

/**
 * Receives a packet. It separates the "3013" reply from other errors and picks the sold-out
 * message by the packet's group money type.
 */
public class ReceivePacketPresenter {
    private final Context context;
    private final ReceivePacketCallback view;

    public ReceivePacketPresenter(Context context, ReceivePacketCallback view) {
        this.context = context;
        this.view = view;
    }

    public void receiveMoney(final RedPacketInfo info) {
        // Only the packet id is sent; the rest of info is used only to pick the message in the
        // error branch.
        RPRequest.post("packet/receive").param("ID", info.redPacketId).send(new PacketIdCallback(context) {
            @Override
            public void onSuccess(String id) {
                view.showReceivePacket(id);
            }

            @Override
            public void onError(String code, String message) {
                // Any code other than "3013" goes to the view unchanged. For "3013", the types
                // "avg" and "randpri" show the average-packet message, and every other type,
                // including null, shows the random one.
                if (!"3013".equals(code)) {
                    view.onReceivePacketError(code, message);
                } else if ("avg".equals(info.groupMoneyType) || "randpri".equals(info.groupMoneyType)) {
                    view.showAveragePacketOut();
                } else {
                    view.showRandomPacketOut();
                }
            }
        });
    }
}
