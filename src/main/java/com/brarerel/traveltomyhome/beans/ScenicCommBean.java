/*
 * Holds one comment: its author's uid, name and head, the target sid, the comment's own id,
 * content and time, an int flag, a dengji value, and a second user's id and name. Every field has
 * a plain getter and setter, with the setters declared before the remaining getters.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class ScenicCommBean implements Serializable {
    /**
     * uid, sid, id and userTwoId are four independent ints. Nothing here links or checks them, and
     * each starts at 0.
     */
    private int uid;
    private String name;
    private int sid;
    private String head;
    private int id;
    private String content;
    /**
     * time is a raw String, with no parsing or ordering done here.
     */
    private String time;
    /**
     * flag is an int, not a boolean, so any int value is stored unchanged.
     */
    private int flag;
    private int userTwoId;
    /**
     * userTwoName is kept apart from userTwoId, so setting one neither changes nor clears the
     * other.
     */
    private String userTwoName;
    private int dengji;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setUserTwoId(int userTwoId) {
        this.userTwoId = userTwoId;
    }

    public void setUserTwoName(String userTwoName) {
        this.userTwoName = userTwoName;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public String getHead() {
        return head;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getFlag() {
        return flag;
    }

    public int getUserTwoId() {
        return userTwoId;
    }

    public String getUserTwoName() {
        return userTwoName;
    }

    public int getDengji() {
        return dengji;
    }
}
