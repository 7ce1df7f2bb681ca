/*
 * Serializable data holder with fourteen private fields and plain accessors only. cityImage
 * through head can be read and written, name and dengji only read, and country, level, music and
 * userId only written.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class TripItemBean implements Serializable {
    private String cityImage;
    private String content;
    private String city;
    private String createTime;
    private String title;
    private String image;
    private int tid;
    private String head;
    /**
     * name and dengji have no setters here, so they hold null and 0 unless their fields are filled
     * directly, for example by Java deserialization of a stored instance.
     */
    private String name;
    private int dengji;
    private String country;
    /**
     * level is independent of dengji: each is stored on its own and neither is derived from the
     * other.
     */
    private int level;
    /**
     * music is a String held as given; this class does not load or check it.
     */
    private String music;
    private int userId;

    public String getCityImage() {
        return cityImage;
    }

    public void setCityImage(String cityImage) {
        this.cityImage = cityImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public int getDengji() {
        return dengji;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
