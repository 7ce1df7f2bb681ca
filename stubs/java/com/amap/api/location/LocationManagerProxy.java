// Plain stand-in for the AMap location SDK (a device position can't be had here): a request is answered once, on the main looper, with "no fix" (an error code).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    /** The error code of a report without a fix (any code but 0 means no fix). */
    private static final int NO_FIX = 33;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Reports once, shortly after (on the main looper), to the listener if it is still registered then. */
    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        final String from = provider;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                AMapLocation report = new AMapLocation(from);
                report.setAMapException(new AMapLocException(NO_FIX, "no location fix on this device"));
                listener.onLocationChanged(report);
            }
        });
    }

    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
