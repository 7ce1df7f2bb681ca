/*
 * Serializable data holder with eighteen private fields and no logic. The twelve fields from title
 * through level have getters and setters. createTime, userId, featureSpot, livingCondition, diet
 * and specialService have setters only, so they can be filled but not read back through this
 * class.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class TravelAgencyBean implements Serializable {
    private String title;
    /**
     * date and createTime are both Strings stored as given; this class neither parses nor compares
     * them.
     */
    private String date;
    private String concent;
    /**
     * price is a whole int, so any fractional amount has to be scaled or rounded before setPrice.
     */
    private int price;
    private String concentImage;
    private String phone;
    /**
     * travelAgencyId and userId are separate ints; setting one does not affect the other, and
     * userId has no getter.
     */
    private int travelAgencyId;
    private String travelName;
    private String country;
    private String address;
    private String head;
    /**
     * level defaults to 0 when never set, and setLevel accepts any int without a range check.
     */
    private int level;
    private String createTime;
    private int userId;
    private String featureSpot;
    private String livingCondition;
    private String diet;
    private String specialService;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getConcent() {
        return concent;
    }

    public void setConcent(String concent) {
        this.concent = concent;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getConcentImage() {
        return concentImage;
    }

    public void setConcentImage(String concentImage) {
        this.concentImage = concentImage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTravelAgencyId() {
        return travelAgencyId;
    }

    public void setTravelAgencyId(int travelAgencyId) {
        this.travelAgencyId = travelAgencyId;
    }

    public String getTravelName() {
        return travelName;
    }

    public void setTravelName(String travelName) {
        this.travelName = travelName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Setter-only accessors start here; values written through them travel with the object under
     * Java serialization but cannot be read through a getter of this class.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFeatureSpot(String featureSpot) {
        this.featureSpot = featureSpot;
    }

    public void setLivingCondition(String livingCondition) {
        this.livingCondition = livingCondition;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public void setSpecialService(String specialService) {
        this.specialService = specialService;
    }
}
