/*
 * Serializable data holder with forty-nine private fields and no logic beyond accessors. The
 * twenty-five fields from name through coordinate have getters and setters. The twenty-four from
 * toWhere through xixinStatus have setters only, so outside code can fill them but not read them
 * back through this class. All values are stored as given, without range or format checks.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String name;
    private int sex;
    /**
     * head, like the other Strings, is null until its setter is called; readers must allow for
     * that.
     */
    private String head;
    private int userId;
    private String signtxt;
    /**
     * fansCount and followCount are readable counts stored as given; nothing here keeps them in
     * step with any list of users.
     */
    private int fansCount;
    private int followCount;
    private int age;
    private String education;
    private String constellation;
    private String address;
    private String qqNumber;
    private String weChatNumber;
    /**
     * phone and phoneNum are two independent Strings; setting one never changes the other, so
     * callers must choose which to read.
     */
    private String phone;
    private String hobby;
    /**
     * dengji and level are separate ints, each with its own accessors; neither is computed from
     * the other.
     */
    private int dengji;
    /**
     * flag and floags are two independent booleans, both false until set, read through isFlag and
     * isFloags.
     */
    private boolean flag;
    private int level;
    private String[] starDetail;
    private boolean floags;
    private String usertags;
    private String accessToken;
    /**
     * isguide is an int, not a boolean, so its getter is getIsguide and callers compare its value
     * rather than test it.
     */
    private int isguide;
    private String phoneNum;
    private String coordinate;
    private String toWhere;
    /**
     * xiangyunbi, starCount and sumjf are plain ints written only through setters; no arithmetic
     * on them happens in this class.
     */
    private int xiangyunbi;
    private int starCount;
    private int editname;
    private int goCount;
    /**
     * The name wantCout is used as written; its setter is setWantCout, and any mapping by field
     * name must use that spelling.
     */
    private int wantCout;
    private int travelcount;
    private int messagecount;
    private int sceniccount;
    /**
     * personImg is stored apart from head; setting one leaves the other unchanged.
     */
    private String personImg;
    private int sumjf;
    /**
     * travelsCount and travelcount are two distinct fields with their own setters; writing one
     * leaves the other as it was.
     */
    private int travelsCount;
    private int marry;
    private int usersign;
    private String shareCode;
    private String city;
    /**
     * phoneUserid is a String while userId is an int; the two are stored separately and nothing
     * converts between them.
     */
    private String phoneUserid;
    /**
     * The seven status ints from renyuanStatus to xixinStatus default to 0 and have setters only.
     */
    private int renyuanStatus;
    private int yanzhiStatus;
    private int youliStatus;
    private int yuyanStatus;
    private int caihuaStatus;
    private int queqianStatus;
    private int xixinStatus;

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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSigntxt() {
        return signtxt;
    }

    public void setSigntxt(String signtxt) {
        this.signtxt = signtxt;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getWeChatNumber() {
        return weChatNumber;
    }

    public void setWeChatNumber(String weChatNumber) {
        this.weChatNumber = weChatNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public int getDengji() {
        return dengji;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the same array object that was stored, or null if never set; changing its elements
     * changes this bean's contents.
     */
    public String[] getStarDetail() {
        return starDetail;
    }

    /**
     * Stores the caller's array by reference, without a copy, so later edits by the caller show
     * through getStarDetail.
     */
    public void setStarDetail(String[] starDetail) {
        this.starDetail = starDetail;
    }

    public boolean isFloags() {
        return floags;
    }

    public void setFloags(boolean floags) {
        this.floags = floags;
    }

    public String getUsertags() {
        return usertags;
    }

    public void setUsertags(String usertags) {
        this.usertags = usertags;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getIsguide() {
        return isguide;
    }

    public void setIsguide(int isguide) {
        this.isguide = isguide;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setToWhere(String toWhere) {
        this.toWhere = toWhere;
    }

    public void setXiangyunbi(int xiangyunbi) {
        this.xiangyunbi = xiangyunbi;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setEditname(int editname) {
        this.editname = editname;
    }

    public void setGoCount(int goCount) {
        this.goCount = goCount;
    }

    public void setWantCout(int wantCout) {
        this.wantCout = wantCout;
    }

    public void setTravelcount(int travelcount) {
        this.travelcount = travelcount;
    }

    public void setMessagecount(int messagecount) {
        this.messagecount = messagecount;
    }

    public void setSceniccount(int sceniccount) {
        this.sceniccount = sceniccount;
    }

    public void setPersonImg(String personImg) {
        this.personImg = personImg;
    }

    public void setSumjf(int sumjf) {
        this.sumjf = sumjf;
    }

    public void setTravelsCount(int travelsCount) {
        this.travelsCount = travelsCount;
    }

    public void setMarry(int marry) {
        this.marry = marry;
    }

    public void setUsersign(int usersign) {
        this.usersign = usersign;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    /**
     * city has only a setter here, unlike the readable address and coordinate fields.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setPhoneUserid(String phoneUserid) {
        this.phoneUserid = phoneUserid;
    }

    public void setRenyuanStatus(int renyuanStatus) {
        this.renyuanStatus = renyuanStatus;
    }

    public void setYanzhiStatus(int yanzhiStatus) {
        this.yanzhiStatus = yanzhiStatus;
    }

    public void setYouliStatus(int youliStatus) {
        this.youliStatus = youliStatus;
    }

    public void setYuyanStatus(int yuyanStatus) {
        this.yuyanStatus = yuyanStatus;
    }

    public void setCaihuaStatus(int caihuaStatus) {
        this.caihuaStatus = caihuaStatus;
    }

    public void setQueqianStatus(int queqianStatus) {
        this.queqianStatus = queqianStatus;
    }

    public void setXixinStatus(int xixinStatus) {
        this.xixinStatus = xixinStatus;
    }
}
