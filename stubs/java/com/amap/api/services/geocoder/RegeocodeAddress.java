// Plain stand-in for the AMap search SDK (its geocoding server can't be had here): an address found for a point; this stand-in never finds one.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String district;

    RegeocodeAddress() {
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
