/*
 * Holds one city entry: names, an image reference, two int prices, an int id and a boolean. All
 * are stored and returned exactly as given. traditional and english have setters only, so they
 * cannot be read back through this class.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class HotCityBean implements Serializable {
    private String city;
    private String country;
    private String countryImage;
    private String traditional;
    private String english;
    /**
     * price and oldprice are independent ints. Nothing here compares them, computes a difference
     * or rejects negative values, and an unset one reads 0.
     */
    private int price;
    private int id;
    private int oldprice;
    /**
     * isbuy starts false for every new instance and changes only through setIsbuy.
     */
    private boolean isbuy;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public void setCountryImage(String countryImage) {
        this.countryImage = countryImage;
    }

    public void setTraditional(String traditional) {
        this.traditional = traditional;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOldprice() {
        return oldprice;
    }

    public void setOldprice(int oldprice) {
        this.oldprice = oldprice;
    }

    public boolean isbuy() {
        return isbuy;
    }

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }
}
