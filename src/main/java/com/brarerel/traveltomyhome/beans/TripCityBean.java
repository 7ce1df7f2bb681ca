/*
 * Serializable holder of four Strings with no logic: county can be set and read, city only read,
 * traditional and english only set, so city stays null unless its field is written directly, as by
 * deserialization.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class TripCityBean implements Serializable {
    private String county;
    private String city;
    private String traditional;
    private String english;

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCity() {
        return city;
    }

    public void setTraditional(String traditional) {
        this.traditional = traditional;
    }

    public void setEnglish(String english) {
        this.english = english;
    }
}
