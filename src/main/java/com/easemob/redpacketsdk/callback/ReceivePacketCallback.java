// Stand-in for the EaseMob red packet SDK's ReceivePacketCallback: the end of opening a packet (ReceivePacketPresenter).
package com.easemob.redpacketsdk.callback;

public interface ReceivePacketCallback {
    /** the packet was received; id is the packet to show */
    void showReceivePacket(String id);

    /** all taken, of an equal-share packet */
    void showAveragePacketOut();

    /** all taken, of a random-share packet */
    void showRandomPacketOut();

    void onReceivePacketError(String code, String errorMsg);
}
