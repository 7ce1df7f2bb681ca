package com.easemob.redpacketui.netstatus;

public class NetStateListener {
    public NetStateListener() {
    }

    public void onNetConnected(NetStateUtils.NetStateCallback state) {
    }

    public void onNetDisconnected() {
    }
}
