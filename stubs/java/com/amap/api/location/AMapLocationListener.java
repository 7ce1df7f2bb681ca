// Plain stand-in for the AMap location SDK (a device position can't be had here): hears location reports.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
