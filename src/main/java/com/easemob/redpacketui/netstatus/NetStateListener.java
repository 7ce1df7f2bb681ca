/*
 * Base listener with empty network callbacks, so subclasses override only what they need.
 */
package com.easemob.redpacketui.netstatus;

public class NetStateListener {
    public NetStateListener() {
    }

    public void onNetConnected(NetStateUtils.NetType state) {
    }

    public void onNetDisconnected() {
    }
}
