// Stand-in for the EaseMob red packet SDK's PacketDetailPresenter: a page of a group packet's detail and its receivers (PacketDetailHelper).
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PacketDetailCallback;
import com.easemob.redpacketsdk.helper.PacketDetailHelper;
import com.easemob.redpacketsdk.helper.base.RPRequest;

import java.util.HashMap;

/**
 * Requests one page of a packet's detail and chooses which view method receives it.
 * OpenPacketPresenter reuses load with asOpened true, and getPacketDetail uses it with false.
 */
public class PacketDetailPresenter {
    private final Context context;
    final PacketDetailCallback view;

    public PacketDetailPresenter(Context context, PacketDetailCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * With asOpened false, every answer goes to showGroupPacketDetail, even for a one-to-one
     * packet.
     */
    public void getPacketDetail(String redPacketId, int offset, int length) {
        load(redPacketId, offset, length, false);
    }

    /** asOpened: a one-to-one packet is shown as a single detail, a group packet as a page */
    void load(String redPacketId, int offset, int length, final boolean asOpened) {
        // offset and length are sent as decimal strings. RPDetailActivity, for example, asks for
        // offset 0 and length 12, the first twelve receivers.
        RPRequest.get("packet/detail").param("ID", redPacketId).param("offset", String.valueOf(offset))
                .param("length", String.valueOf(length)).send(new PacketDetailHelper(context) {
                    @Override
                    public void onSuccess(HashMap<String, Object> detail) {
                        // The parsed map is expected to hold a RedPacketInfo under "head", because
                        // the next line reads head.groupMoneyType.
                        RedPacketInfo head = (RedPacketInfo) detail.get("head");
                        // For example, an opened packet of type "avg" goes to the group page,
                        // while one of type null or any unlisted type is shown as a single detail.
                        if (asOpened && !isGroupPacket(head.groupMoneyType)) {
                            view.showSinglePacketDetail(head);
                        } else {
                            // The counts are turned into strings: myCount comes from takenCount
                            // and totalCount from totalCount. myAmount passes as it is.
                            view.showGroupPacketDetail(detail, String.valueOf(head.takenCount), head.myAmount,
                                    String.valueOf(head.totalCount));
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        view.showDetailError(code, message);
                    }
                });
    }

    /**
     * Only these four exact, case-sensitive strings mark a group packet. A null type fails every
     * equals call and counts as not a group.
     */
    private static boolean isGroupPacket(String type) {
        return "rand".equals(type) || "avg".equals(type) || "randpri".equals(type) || "member".equals(type);
    }
}
