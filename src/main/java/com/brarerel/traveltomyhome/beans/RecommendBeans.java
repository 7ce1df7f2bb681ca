/*
 * Holds one recommended post together with its author's display values and counters, as a flat
 * Serializable bean. Most fields have a getter and setter that pass the value straight through.
 * titleImag, coordinate and followCount have setters only, so they can be stored but not read back
 * here.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class RecommendBeans implements Serializable {
    private int id;
    private int userId;
    /**
     * praFlag and collFlag are ints rather than booleans and are stored as given. An unset one
     * reads 0, which cannot be told apart from an explicit 0.
     */
    private int praFlag;
    private int collFlag;
    private String titleName;
    private String name;
    private String createTime;
    /**
     * praiseCount, collectionCount and fansCount are independent ints. No method here updates one
     * when another changes or prevents negative values, and a count that was never set reads 0.
     */
    private int praiseCount;
    private int collectionCount;
    private int fansCount;
    /**
     * head, content and img are stored as passed, with no trimming or null handling, so a null
     * from the caller comes back as null.
     */
    private String head;
    private String content;
    private String img;
    private String titleImag;
    /**
     * coordinate is one String with no parsing or format check here.
     */
    private String coordinate;
    private int followCount;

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

    public int getPraFlag() {
        return praFlag;
    }

    public void setPraFlag(int praFlag) {
        this.praFlag = praFlag;
    }

    public int getCollFlag() {
        return collFlag;
    }

    public void setCollFlag(int collFlag) {
        this.collFlag = collFlag;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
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

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitleImag(String titleImag) {
        this.titleImag = titleImag;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
