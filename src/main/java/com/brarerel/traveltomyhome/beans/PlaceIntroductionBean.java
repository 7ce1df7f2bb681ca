/*
 * Holds one place entry and its author's profile in a single flat Serializable bean. It contains
 * descriptive texts, String amounts, image references paired with image id Strings, counters, int
 * markers and contact values. Every accessor stores or returns its field directly, with no
 * parsing, checks or copying. The fields declared from usersign down have setters only, so they
 * can be filled in but not read back through this class.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes that id, and reading an instance serialized before the
 * change then fails with InvalidClassException.
 */
public class PlaceIntroductionBean implements Serializable {
    private String fuwu;
    private String charteredCar;
    private String translate;
    /**
     * id and userId are separate int keys. Both default to 0, so 0 cannot be told apart from a key
     * that was never set.
     */
    private int id;
    private String title;
    /**
     * Each image String has a matching id String: whoImage/whoimgID, playImage/playimgID,
     * eatImage/eatimgID, stayImage/stayimgID, fengImg/fengimgID and
     * charteredCarImage/charteredCarId. Nothing here keeps a pair in step, so setting one side
     * leaves the other unchanged.
     */
    private String whoImage;
    private String whoimgID;
    /**
     * daoyoufeiT, daoyouhuifei, zhusufei, zhusufeiT, jiage and daoyoufei are Strings, not numbers.
     * This class does no arithmetic or parsing on them, so any text is accepted, and totals must
     * be computed by the caller after its own conversion.
     */
    private String daoyoufeiT;
    private String daoyouhuifei;
    private String introduction;
    /**
     * editstatus is an int with no range check, and an unset value reads 0.
     */
    private int editstatus;
    private int userId;
    /**
     * dengji, sex and age are plain ints accepted without bounds, so a negative age is stored as
     * given.
     */
    private int dengji;
    private String name;
    private int sex;
    private int age;
    private String head;
    private String fengImg;
    private String playImage;
    /**
     * isZan and isShou are ints with int accessors, not booleans. Any int value is stored as
     * given, and an unset one reads 0.
     */
    private int isZan;
    private int isShou;
    /**
     * playContent, stayContent and eatContent are independent texts. Each pairs with its own image
     * and id fields, and changing a text does not touch its images.
     */
    private String playContent;
    private String stayContent;
    private String eatContent;
    private String whoName;
    private String zhusufei;
    private String zhusufeiT;
    private String eatImage;
    private String stayImage;
    private String charteredCarImage;
    private String city;
    private String country;
    private String jiage;
    /**
     * praiseCount is kept as given. Nothing here increments it, keeps it non-negative or guards
     * against int overflow.
     */
    private int praiseCount;
    private String playimgID;
    private String eatimgID;
    private String stayimgID;
    private String fengimgID;
    private String charteredCarId;
    private int usersign;
    private String address;
    /**
     * collectionCount and commentCount, like praiseCount, are stored values, not counts derived
     * from any list in this bean.
     */
    private int collectionCount;
    private int commentCount;
    /**
     * coordinate is one String. This class neither splits it into parts nor checks its form.
     */
    private String coordinate;
    private String createTime;
    private String phone;
    private String qqNumber;
    private String takeImage;
    private String takecontent;
    private String daoyoufei;
    private String introductionPersonality;

    public String getFuwu() {
        return fuwu;
    }

    public void setFuwu(String fuwu) {
        this.fuwu = fuwu;
    }

    public String getCharteredCar() {
        return charteredCar;
    }

    public void setCharteredCar(String charteredCar) {
        this.charteredCar = charteredCar;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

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

    public String getWhoImage() {
        return whoImage;
    }

    public void setWhoImage(String whoImage) {
        this.whoImage = whoImage;
    }

    public String getWhoimgID() {
        return whoimgID;
    }

    public void setWhoimgID(String whoimgID) {
        this.whoimgID = whoimgID;
    }

    public String getDaoyoufeiT() {
        return daoyoufeiT;
    }

    public void setDaoyoufeiT(String daoyoufeiT) {
        this.daoyoufeiT = daoyoufeiT;
    }

    public String getDaoyouhuifei() {
        return daoyouhuifei;
    }

    public void setDaoyouhuifei(String daoyouhuifei) {
        this.daoyouhuifei = daoyouhuifei;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getEditstatus() {
        return editstatus;
    }

    public void setEditstatus(int editstatus) {
        this.editstatus = editstatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDengji() {
        return dengji;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getFengImg() {
        return fengImg;
    }

    public void setFengImg(String fengImg) {
        this.fengImg = fengImg;
    }

    public String getPlayImage() {
        return playImage;
    }

    public void setPlayImage(String playImage) {
        this.playImage = playImage;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getIsShou() {
        return isShou;
    }

    public void setIsShou(int isShou) {
        this.isShou = isShou;
    }

    public String getPlayContent() {
        return playContent;
    }

    public void setPlayContent(String playContent) {
        this.playContent = playContent;
    }

    public String getStayContent() {
        return stayContent;
    }

    public void setStayContent(String stayContent) {
        this.stayContent = stayContent;
    }

    public String getEatContent() {
        return eatContent;
    }

    public void setEatContent(String eatContent) {
        this.eatContent = eatContent;
    }

    public String getWhoName() {
        return whoName;
    }

    public void setWhoName(String whoName) {
        this.whoName = whoName;
    }

    public String getZhusufei() {
        return zhusufei;
    }

    public void setZhusufei(String zhusufei) {
        this.zhusufei = zhusufei;
    }

    public String getZhusufeiT() {
        return zhusufeiT;
    }

    public void setZhusufeiT(String zhusufeiT) {
        this.zhusufeiT = zhusufeiT;
    }

    public String getEatImage() {
        return eatImage;
    }

    public void setEatImage(String eatImage) {
        this.eatImage = eatImage;
    }

    public String getStayImage() {
        return stayImage;
    }

    public void setStayImage(String stayImage) {
        this.stayImage = stayImage;
    }

    public String getCharteredCarImage() {
        return charteredCarImage;
    }

    public void setCharteredCarImage(String charteredCarImage) {
        this.charteredCarImage = charteredCarImage;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getPlayimgID() {
        return playimgID;
    }

    public void setPlayimgID(String playimgID) {
        this.playimgID = playimgID;
    }

    public String getEatimgID() {
        return eatimgID;
    }

    public void setEatimgID(String eatimgID) {
        this.eatimgID = eatimgID;
    }

    public String getStayimgID() {
        return stayimgID;
    }

    public void setStayimgID(String stayimgID) {
        this.stayimgID = stayimgID;
    }

    public String getFengimgID() {
        return fengimgID;
    }

    public void setFengimgID(String fengimgID) {
        this.fengimgID = fengimgID;
    }

    public String getCharteredCarId() {
        return charteredCarId;
    }

    public void setCharteredCarId(String charteredCarId) {
        this.charteredCarId = charteredCarId;
    }

    public void setUsersign(int usersign) {
        this.usersign = usersign;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public void setTakeImage(String takeImage) {
        this.takeImage = takeImage;
    }

    public void setTakecontent(String takecontent) {
        this.takecontent = takecontent;
    }

    public void setDaoyoufei(String daoyoufei) {
        this.daoyoufei = daoyoufei;
    }

    public void setIntroductionPersonality(String introductionPersonality) {
        this.introductionPersonality = introductionPersonality;
    }
}
