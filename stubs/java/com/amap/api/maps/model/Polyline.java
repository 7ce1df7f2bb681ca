// Plain stand-in for the AMap maps SDK (a map renderer can't be had here): a polyline added to an AMap.
package com.amap.api.maps.model;

public class Polyline {
    private final PolylineOptions options;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
