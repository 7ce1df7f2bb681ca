/*
 * Describes a custom trip request with strings for places, date, contact and preferences, and ints
 * for days and people. Only getters and the implicit no-argument constructor exist. The fields
 * therefore stay at their defaults, null and 0, unless deserialization or reflection fills them.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class CustomBookBean implements Serializable {
    private String address;
    private String destination;
    private String goDate;
    private int goDays;
    private int peopleCount;
    private String email;
    private String introduction;
    private String hotelLike;
    private String guideLike;

    public String getAddress() {
        return address;
    }

    public String getDestination() {
        return destination;
    }

    public String getGoDate() {
        return goDate;
    }

    public int getGoDays() {
        return goDays;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public String getEmail() {
        return email;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getHotelLike() {
        return hotelLike;
    }

    public String getGuideLike() {
        return guideLike;
    }
}
