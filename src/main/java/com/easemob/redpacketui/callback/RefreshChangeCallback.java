// Red packet UI: the wallet screen (零钱) is told to reload the balance after a recharge or withdrawal.
package com.easemob.redpacketui.callback;

public interface RefreshChangeCallback {
    /**
     * Takes no arguments, so the implementer reloads the balance itself.
     */
    void refreshChange();
}
