// Plain stand-in for the AMap maps SDK (a map renderer can't be had here): the app's source of "my location" for a map.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
