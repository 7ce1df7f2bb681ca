/*
 * Mutable record holding an author's profile (head, name, sex, age, dengji, usersign) alongside
 * content in three variants, several time strings, tags, destination and payway. It also carries
 * counters for likes, collections, joins and comments, and the booleans like, shou, join and guan.
 * Every field has a getter and a setter except marry, which has only a setter. It is Serializable,
 * so a filled instance can go through Java serialization.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class DaBanBean implements Serializable {
    private String head;
    private String address;
    private String content;
    /**
     * createTime, begintime and endtime are kept as raw strings. Comparing or formatting them
     * needs parsing first.
     */
    private String createTime;
    private String image;
    private int dengji;
    private int sex;
    private int age;
    private int pid;
    private String name;
    private int usersign;
    /**
     * likeCount, collectionCount, count, joinCount and commentCount are ints, so each reads 0
     * until it is set.
     */
    private int likeCount;
    private int collectionCount;
    private int count;
    private int joinCount;
    /**
     * The booleans default to false, so an unfilled bean reads as not like, not shou, not join and
     * not guan.
     */
    private boolean like;
    private boolean shou;
    private boolean join;
    private String contentcht;
    private String contenten;
    private String begintime;
    private String tags;
    private String destination;
    /**
     * userId and pid are separate integer ids and both default to 0. Keep them distinct when
     * filling the bean.
     */
    private int userId;
    private String endtime;
    private int commentCount;
    private int payway;
    private boolean guan;
    private int marry;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDengji() {
        return dengji;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUsersign() {
        return usersign;
    }

    public void setUsersign(int usersign) {
        this.usersign = usersign;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    /**
     * The boolean getters use the is prefix, which under JavaBeans naming makes like, shou, join
     * and guan boolean properties.
     */
    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isShou() {
        return shou;
    }

    public void setShou(boolean shou) {
        this.shou = shou;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public String getContentcht() {
        return contentcht;
    }

    public void setContentcht(String contentcht) {
        this.contentcht = contentcht;
    }

    public String getContenten() {
        return contenten;
    }

    public void setContenten(String contenten) {
        this.contenten = contenten;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPayway() {
        return payway;
    }

    public void setPayway(int payway) {
        this.payway = payway;
    }

    public boolean isGuan() {
        return guan;
    }

    public void setGuan(boolean guan) {
        this.guan = guan;
    }

    public void setMarry(int marry) {
        this.marry = marry;
    }
}
