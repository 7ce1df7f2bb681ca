/*
 * Serializable data holder for one search result entry: nine private fields, each with a plain
 * getter and setter and no logic of its own, so instances can be filled field by field and written
 * with Java object serialization.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class SearchFinishBean implements Serializable {
    /**
     * Fields never set keep Java defaults: 0 for the ints, false for wlist and null for the
     * strings, so readers of head, title or playimg must allow null.
     */
    private int uid;
    private int sid;
    private String name;
    private int sex;
    private String signature;
    private String head;
    private String title;
    /**
     * Boolean property, so its getter is isWlist rather than getWlist, following the JavaBeans
     * naming rule for booleans.
     */
    private boolean wlist;
    private String playimg;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isWlist() {
        return wlist;
    }

    public void setWlist(boolean wlist) {
        this.wlist = wlist;
    }

    public String getPlayimg() {
        return playimg;
    }

    public void setPlayimg(String playimg) {
        this.playimg = playimg;
    }
}
