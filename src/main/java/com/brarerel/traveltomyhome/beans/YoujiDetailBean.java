/*
 * Serializable data holder with eighteen private fields and plain accessors. name through id have
 * getters and setters; time, travelstype, userId, fansCount and followCount have setters only.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class YoujiDetailBean implements Serializable {
    private String name;
    private String title;
    private int praiseCount;
    private int sex;
    private int age;
    /**
     * usersign is a readable int stored as given, with no range check.
     */
    private int usersign;
    /**
     * imageAdd1 and imgAdds are two independent Strings; this class neither splits imgAdds nor
     * derives imageAdd1 from it.
     */
    private String imageAdd1;
    private String head;
    /**
     * The field and its accessors are spelled comentCount, so code written against the
     * getCommentCount of YoujiBeans will not find a matching method here.
     */
    private int comentCount;
    private int collectionCount;
    private String content;
    private String imgAdds;
    private int id;
    /**
     * time is a String stored as given, unlike the createTime name YoujiBeans uses; no parsing
     * happens here.
     */
    private String time;
    /**
     * travelstype is an int here, whereas YoujiBeans stores travelsType as a String.
     */
    private int travelstype;
    private int userId;
    /**
     * fansCount and followCount can be set but not read through this class; their values still
     * travel with the object under Java serialization.
     */
    private int fansCount;
    private int followCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getUsersign() {
        return usersign;
    }

    public void setUsersign(int usersign) {
        this.usersign = usersign;
    }

    public String getImageAdd1() {
        return imageAdd1;
    }

    public void setImageAdd1(String imageAdd1) {
        this.imageAdd1 = imageAdd1;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getComentCount() {
        return comentCount;
    }

    public void setComentCount(int comentCount) {
        this.comentCount = comentCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgAdds() {
        return imgAdds;
    }

    public void setImgAdds(String imgAdds) {
        this.imgAdds = imgAdds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTravelstype(int travelstype) {
        this.travelstype = travelstype;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
