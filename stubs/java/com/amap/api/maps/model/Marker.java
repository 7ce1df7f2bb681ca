// Plain stand-in for the AMap maps SDK (a map renderer can't be had here): a marker kept by its AMap until removed.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    /** Made by AMap.addMarker; owner is the AMap's list of markers that remove() takes it out of. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
    }
}
