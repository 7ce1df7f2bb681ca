// Red packet UI: is the device online, and by which kind of network.
package com.easemob.redpacketui.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Each helper reads the active network and gives the offline answer (false, or NONE) when there is
 * no ConnectivityManager or no active network.
 */
public class NetStateUtils {

    /** 网络类型 */
    public enum NetType {
        WIFI, MOBILE, NONE
    }

    private static NetworkInfo activeNetwork(Context context) {
        // Returns null when the connectivity service is missing or when no network is active.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Availability means a connection is possible. It can be true while isNetworkConnected is
        // still false.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static NetType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return NetType.NONE;
        }
        // Only Wi-Fi is told apart. Every other type, Ethernet included, is reported as MOBILE,
        // whether or not it is connected.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
