/*
 * Holds one entry's int id, title, image and owner userId. Only id and title can be read back,
 * while img and userId have setters only.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class RecommendOneBeans implements Serializable {
    private int id;
    private String title;
    private String img;
    private int userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
