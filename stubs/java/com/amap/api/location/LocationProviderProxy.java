// Plain stand-in for the AMap location SDK (a device position can't be had here): the name of the network provider.
package com.amap.api.location;

public final class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";

    private LocationProviderProxy() {
    }
}
