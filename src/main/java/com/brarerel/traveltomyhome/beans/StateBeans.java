/*
 * Serializable data holder with thirty-one private fields and no logic beyond plain accessors. The
 * sixteen fields from id through content each have a getter and a setter. The fifteen from
 * playContent through clist have only setters, so outside code can fill them but cannot read them
 * back through this class.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class StateBeans implements Serializable {
    private int id;
    /**
     * The four booleans wlist, tlist, wglist and clist start false and change only through their
     * setters; clist, unlike the other three, has no getter.
     */
    private boolean wlist;
    private boolean tlist;
    private boolean wglist;
    private String title;
    private String city;
    /**
     * daoyoufeiT and daoyoufeiYouhui are separate ints; nothing here computes one from the other,
     * so any relation between them must be set by the caller.
     */
    private int daoyoufeiT;
    private int daoyoufeiYouhui;
    /**
     * The counters default to 0 and are stored as given, with no check against negative values.
     */
    private int wantCount;
    private int goCount;
    private int lookCount;
    private String head;
    private String playImage;
    private int dengji;
    /**
     * userId is a String here, while UserInfo, TripItemBean and YoujiBeans hold userId as an int,
     * so comparing across these beans needs a conversion.
     */
    private String userId;
    private String content;
    private String playContent;
    /**
     * coordinate is kept as one String; this class neither splits nor parses it.
     */
    private String coordinate;
    private String country;
    /**
     * createTime is kept as raw text, so any ordering by time needs parsing outside this class.
     */
    private String createTime;
    private String name;
    private String fengimg;
    private String userHome;
    private String userName;
    private String userPhone;
    private int commentCount;
    private int collectionCount;
    private int usersign;
    private int sex;
    private int age;
    private boolean clist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isWlist() {
        return wlist;
    }

    public void setWlist(boolean wlist) {
        this.wlist = wlist;
    }

    public boolean isTlist() {
        return tlist;
    }

    public void setTlist(boolean tlist) {
        this.tlist = tlist;
    }

    public boolean isWglist() {
        return wglist;
    }

    public void setWglist(boolean wglist) {
        this.wglist = wglist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDaoyoufeiT() {
        return daoyoufeiT;
    }

    public void setDaoyoufeiT(int daoyoufeiT) {
        this.daoyoufeiT = daoyoufeiT;
    }

    public int getDaoyoufeiYouhui() {
        return daoyoufeiYouhui;
    }

    public void setDaoyoufeiYouhui(int daoyoufeiYouhui) {
        this.daoyoufeiYouhui = daoyoufeiYouhui;
    }

    public int getWantCount() {
        return wantCount;
    }

    public void setWantCount(int wantCount) {
        this.wantCount = wantCount;
    }

    public int getGoCount() {
        return goCount;
    }

    public void setGoCount(int goCount) {
        this.goCount = goCount;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPlayImage() {
        return playImage;
    }

    public void setPlayImage(String playImage) {
        this.playImage = playImage;
    }

    public int getDengji() {
        return dengji;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * From here on every accessor is a setter only; a value stored below stays in the object and
     * in its serialized form but has no getter in this class.
     */
    public void setPlayContent(String playContent) {
        this.playContent = playContent;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFengimg(String fengimg) {
        this.fengimg = fengimg;
    }

    public void setUserHome(String userHome) {
        this.userHome = userHome;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public void setUsersign(int usersign) {
        this.usersign = usersign;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setClist(boolean clist) {
        this.clist = clist;
    }
}
