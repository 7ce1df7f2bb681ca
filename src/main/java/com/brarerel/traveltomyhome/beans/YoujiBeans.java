/*
 * Serializable data holder with twelve fields and plain accessors. id through image can be read
 * and written, while age, sex and travelsType can only be set, so they cannot be read back through
 * this class.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class YoujiBeans implements Serializable {
    private int id;
    private int userId;
    private String name;
    /**
     * createTime is a raw String; sorting or comparing by time must parse it elsewhere.
     */
    private String createTime;
    private String title;
    /**
     * praiseCount and commentCount are stored as given; this class neither increments them nor
     * checks for negatives.
     */
    private int praiseCount;
    private int commentCount;
    private String head;
    private String image;
    private int age;
    private int sex;
    /**
     * travelsType is a String here, while YoujiDetailBean keeps travelstype as an int, so matching
     * the two needs a conversion.
     */
    private String travelsType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTravelsType(String travelsType) {
        this.travelsType = travelsType;
    }
}
