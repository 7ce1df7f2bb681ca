/*
 * Mutable record of one comment. It holds the writer's id, name, head, sex, age and dengji, the
 * comment id and text, the creation time as a string, and a flag. It also carries a second user's
 * id and name plus the pcid and pid ids. age has only a getter, while pcid, pid and userIdtwo have
 * only setters.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class DaBanCommBean implements Serializable {
    private int userId;
    private int commentId;
    private String userName;
    private int dengji;
    /**
     * age has no setter, so it stays 0 unless deserialization or reflection fills it.
     */
    private int age;
    private String createTime;
    /**
     * flag is a plain int with no named constants here. Its values are decided by whoever fills
     * and reads the bean.
     */
    private int flag;
    private String content;
    /**
     * userNametwo and userIdtwo refer to a second user besides the writer. They read null and 0
     * when not set.
     */
    private String userNametwo;
    private String userHead;
    private int sex;
    private int pcid;
    private int pid;
    private int userIdtwo;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDengji() {
        return dengji;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public int getAge() {
        return age;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserNametwo() {
        return userNametwo;
    }

    public void setUserNametwo(String userNametwo) {
        this.userNametwo = userNametwo;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPcid(int pcid) {
        this.pcid = pcid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUserIdtwo(int userIdtwo) {
        this.userIdtwo = userIdtwo;
    }
}
