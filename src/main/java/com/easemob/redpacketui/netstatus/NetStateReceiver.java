/*
 * Receives connectivity broadcasts, works out whether a network is available and, if so, its type,
 * then calls every registered listener. The connection flag, the network type and the listener
 * list are static, so all receiver instances and callers share them. isConnected returns the
 * result of the last broadcast and stays false until one arrives.
 */
package com.easemob.redpacketui.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;

public class NetStateReceiver extends BroadcastReceiver {
    private static final String TAG = NetStateReceiver.class.getSimpleName();
    /**
     * Set only on a connected broadcast and not cleared on disconnect, so it holds the last known
     * type.
     */
    private static NetStateUtils.NetType netState;
    private static BroadcastReceiver receiver;
    private static boolean connected = false;
    private static ArrayList<NetStateListener> listeners = new ArrayList<>();

    public NetStateReceiver() {
    }

    public static void addListener(NetStateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    public static boolean isConnected() {
        return connected;
    }

    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            int size = listeners.size();

            // Size is read once before the loop, so a listener added during a callback is not
            // called in this pass.
            for (int i = 0; i < size; ++i) {
                NetStateListener listener = listeners.get(i);
                if (listener != null) {
                    if (isConnected()) {
                        listener.onNetConnected(netState);
                    } else {
                        listener.onNetDisconnected();
                    }
                }
            }
        }
    }

    public static void removeListener(NetStateListener listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        receiver = this;
        // Accepts the system connectivity action or this custom action string; any other action is
        // ignored and listeners are not called.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equalsIgnoreCase("com.easemob.luckymoneyui.net.conn.CONNECTIVITY_CHANGE")) {
            if (!NetStateUtils.isNetworkAvailable(context)) {
                connected = false;
            } else {
                connected = true;
                netState = NetStateUtils.getNetworkType(context);
            }

            this.notifyListeners();
        }

    }
}
