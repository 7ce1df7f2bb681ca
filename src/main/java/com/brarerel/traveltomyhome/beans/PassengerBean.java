/*
 * Holds one passenger's identity and document values and exposes them through getters only. No
 * setter or constructor assigns the fields, so an instance made with new keeps null Strings and 0
 * ints. Values can be filled only by a mechanism that writes private fields directly, such as Java
 * deserialization.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class PassengerBean implements Serializable {
    private String name;
    private String phone;
    private String englishMing;
    private String englishXing;
    private String country;
    private String birthday;
    /**
     * sex, tid and userId are ints, so a missing value reads 0 rather than null.
     */
    private int sex;
    private String passport;
    private String passportday;
    private String cardId;
    private String cardIdday;
    private int tid;
    private int userId;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEnglishMing() {
        return englishMing;
    }

    public String getEnglishXing() {
        return englishXing;
    }

    public String getCountry() {
        return country;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public String getPassport() {
        return passport;
    }

    public String getPassportday() {
        return passportday;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardIdday() {
        return cardIdday;
    }

    public int getTid() {
        return tid;
    }

    public int getUserId() {
        return userId;
    }
}
