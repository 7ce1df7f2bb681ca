/*
 * Groups two lists of FlightInfoModelBack entries with three String values into one Serializable
 * object. The two lists have getters and setters, while data, adultTotal and cabinClass have
 * getters only, so they stay null unless something writes the private fields directly, such as
 * Java deserialization.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;
import java.util.List;

public class FlightInfoModel implements Serializable {
    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so
     * changes through either side show here. Serializing needs a Serializable list and elements,
     * or writeObject throws NotSerializableException.
     */
    private List<FlightInfoModelBack> goFlightLists;
    private List<FlightInfoModelBack> backFlightLists;
    private String data;
    private String adultTotal;
    private String cabinClass;

    public List<FlightInfoModelBack> getGoFlightLists() {
        return goFlightLists;
    }

    public void setGoFlightLists(List<FlightInfoModelBack> goFlightLists) {
        this.goFlightLists = goFlightLists;
    }

    public List<FlightInfoModelBack> getBackFlightLists() {
        return backFlightLists;
    }

    public void setBackFlightLists(List<FlightInfoModelBack> backFlightLists) {
        this.backFlightLists = backFlightLists;
    }

    public String getData() {
        return data;
    }

    public String getAdultTotal() {
        return adultTotal;
    }

    public String getCabinClass() {
        return cabinClass;
    }
}
