/*
 * Read-only address made of province, city, county and township strings plus a name and phone. No
 * constructor or setters are declared, so values come only from deserialization or reflection and
 * stay null otherwise.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class FlightEMSAddressBean implements Serializable {
    private String provinces;
    private String city;
    private String county;
    private String township;
    private String name;
    private String phone;

    public String getProvinces() {
        return provinces;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getTownship() {
        return township;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
