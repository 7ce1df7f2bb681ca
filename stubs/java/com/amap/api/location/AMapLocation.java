// Plain stand-in for the AMap location SDK (a device position can't be had here): a location report with its city, district and error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city;
    private String district;
    private AMapLocException exception = new AMapLocException(0, "fix");

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    void setAMapException(AMapLocException exception) {
        this.exception = exception;
    }
}
