/*
 * Holds a user's name and head with both accessors, plus an id, image and title that have setters
 * only.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class RecommendUserBeans implements Serializable {
    private String name;
    private String head;
    /**
     * id is an int and reads 0 when never set.
     */
    private int id;
    private String img;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
