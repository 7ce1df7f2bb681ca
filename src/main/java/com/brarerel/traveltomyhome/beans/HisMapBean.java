/*
 * Holds one record as a flat Serializable bean. It combines a person's values (head, name, age,
 * sex, level, usersign) with an entry's values (title, image, content, cities and time Strings).
 * Every field is private and is reached only through accessors that assign or return it directly,
 * with no checks or conversion. The three time fields have setters but no getters.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class HisMapBean implements Serializable {
    private String head;
    private int userId;
    /**
     * image and imageID are set separately, and nothing here keeps them matched. Changing one
     * leaves the other as it was.
     */
    private String image;
    private String title;
    private String name;
    /**
     * dreamway, type, usersign and level are plain ints with no range check. A value that was
     * never set reads 0, the same as an explicit 0.
     */
    private int dreamway;
    private String country;
    private String yearMonth;
    /**
     * citys is one String, not a list. This class neither splits nor parses it.
     */
    private String citys;
    private String cityImage;
    private String introduction;
    private String content;
    private String imageID;
    /**
     * hid is an int key with a getter and setter. It defaults to 0 when never assigned, so 0
     * cannot be told apart from an unset key.
     */
    private int hid;
    private int type;
    private int age;
    /**
     * age and sex are ints without bounds, so negative or out-of-range values are stored exactly
     * as passed.
     */
    private int sex;
    private int usersign;
    private int level;
    /**
     * begintime, createTime and endtime are kept as raw Strings with no parsing. Nothing checks
     * that endtime comes after begintime. Only setters exist for them, so they can be stored but
     * not read back through this class.
     */
    private String begintime;
    private String createTime;
    private String endtime;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDreamway() {
        return dreamway;
    }

    public void setDreamway(int dreamway) {
        this.dreamway = dreamway;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getCitys() {
        return citys;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    public String getCityImage() {
        return cityImage;
    }

    public void setCityImage(String cityImage) {
        this.cityImage = cityImage;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUsersign() {
        return usersign;
    }

    public void setUsersign(int usersign) {
        this.usersign = usersign;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
