/*
 * Holds one friend record: two int ids, a name, text fields, several ints and one boolean. Each is
 * read and written through plain accessors with no validation. A field that was never set reads 0
 * if it is an int, false if it is the boolean and null if it is a String.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class FriendBeans implements Serializable {
    /**
     * userId and friendsId are independent ints. Nothing here ties them together or rejects equal
     * or negative values.
     */
    private int userId;
    private int friendsId;
    private String name;
    private int sex;
    private String signature;
    private String head;
    /**
     * flag starts false on every new instance, so isFlag() returns false until setFlag(true) is
     * called.
     */
    private boolean flag;
    private int age;
    private String country;
    /**
     * Only a setter is declared for dengji, so code using this class cannot read it back through
     * an accessor.
     */
    private int dengji;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFriendsId() {
        return friendsId;
    }

    public void setFriendsId(int friendsId) {
        this.friendsId = friendsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }
}
