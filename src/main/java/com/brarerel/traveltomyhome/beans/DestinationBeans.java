/*
 * Mutable record pairing a destination entry's id, title, image, creation time, collection count
 * and distance with its user's name, head, sex, age and dengji. Several fields use underscores,
 * which gives getters such as getUser_name and getDestination_img. Any code matching fields by
 * name must use these exact spellings.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class DestinationBeans implements Serializable {
    private int id;
    private int user_sex;
    private String user_name;
    private int user_age;
    /**
     * distance is a string, not a number, so sorting or comparing by it needs parsing first.
     */
    private String distance;
    /**
     * collection_num is an int and reads 0 until set.
     */
    private int collection_num;
    private String user_head;
    private String destination_img;
    private int dengji;
    private String title;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * user_sex and user_age are ints that default to 0 when not set, so 0 cannot be told apart
     * from missing.
     */
    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_age() {
        return user_age;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getDestination_img() {
        return destination_img;
    }

    public void setDestination_img(String destination_img) {
        this.destination_img = destination_img;
    }

    public int getDengji() {
        return dengji;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
