// Plain stand-in for the AMap maps SDK (a map renderer can't be had here): a marker icon, kept as its resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
