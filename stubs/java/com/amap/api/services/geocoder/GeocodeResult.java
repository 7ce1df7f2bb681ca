// Plain stand-in for the AMap search SDK (its geocoding server can't be had here): the answer to an address search (never made here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
