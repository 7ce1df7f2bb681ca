/*
 * Holds one collected entry: an int id and otherId, display Strings for head, image, title and
 * name, a creation time, and an int dengji that has only a setter.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class RecommendCollBeans implements Serializable {
    /**
     * id and otherId are separate ints. This class neither compares them nor rejects 0, and both
     * start at 0 until set.
     */
    private int id;
    private int otherId;
    private String head;
    /**
     * createTime is a raw String, and no parsing or ordering is done here.
     */
    private String createTime;
    private String img;
    private String title;
    private String name;
    private int dengji;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOtherId() {
        return otherId;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }
}
