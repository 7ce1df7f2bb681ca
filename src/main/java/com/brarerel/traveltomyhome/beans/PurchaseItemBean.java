/*
 * Holds one item with an int hid, an image, a title, a list of city Strings, a creation time, and
 * single city and country Strings. city and country have setters only, so they cannot be read back
 * through this class.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;
import java.util.List;

public class PurchaseItemBean implements Serializable {
    private int hid;
    private String image;
    private String title;
    /**
     * setCitys keeps the caller's list, and getCitys returns that same list, so edits through
     * either reference change this bean. The list is null until set, and serializing the bean
     * requires a Serializable List implementation.
     */
    private List<String> citys;
    private String createTime;
    private String city;
    private String country;

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getCitys() {
        return citys;
    }

    public void setCitys(List<String> citys) {
        this.citys = citys;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
