// Plain stand-in for the AMap search SDK (its geocoding server can't be had here): a latitude/longitude pair for searches.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
