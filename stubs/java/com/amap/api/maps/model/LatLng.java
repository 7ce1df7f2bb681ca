// Plain stand-in for the AMap maps SDK (a map renderer can't be had here): a latitude/longitude pair.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
