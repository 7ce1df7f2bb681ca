/*
 * Describes one scenic entry together with the user who posted it, as a serializable data object.
 * It holds text such as title, content, images, place and fee values, and int counters and markers
 * such as view, comment, praise and collection counts. Every instance method other than toString
 * just gets or sets one field, so no value is computed, parsed or validated here. Unset Strings
 * stay null and unset ints stay 0.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

/**
 * 景点详情
 */
public class ScenicLandBean implements Serializable {

	/**
	 * A serialVersionUID of 1L pins the stream version by hand; serialized instances stay readable
	 * after field changes only while the class layout stays compatible and this value is not
	 * changed.
	 */
	private static final long serialVersionUID = 1L;
	
	private int dengji;//等级
	
	private String fuwu;//服务
	
	private int age;//年龄

	private String authentication;

	private String city;

	private int collectionCount;

	private int commentCount;

	private String continent;

	/**
	 * The coordinate is one unparsed String, so any split into separate numbers happens wherever
	 * it is consumed.
	 */
	private String coordinate;

	private String country;

	/**
	 * Kept as the String it was given; no date parsing or format check happens in this class.
	 */
	private String createTime;

	/**
	 * These fee-like values are all held as Strings, so any arithmetic on them needs parsing first
	 * and must allow for null when a field was never set.
	 */
	private String daoyoufei;

	private String daoyoufeiT;

	private int dtop;

	private int goCount;

	private String head;

	private int id;

	private String image;

	private int isofficial;

	private int istop;

	private int lookCount;

	private String playContent;

	private String playImage;

	private int praiseCount;

	/**
	 * Held as an int here, while PeopleInfo stores sex as a String, so copying between the two
	 * needs a conversion.
	 */
	private int sex;

	private String title;

	private String userHome;

	private int userId;

	private String userName;

	private String userPhone;

	private int usersign;

	/**
	 * wanCount and wantCount are two distinct fields whose names differ by one letter; each has
	 * its own accessors and neither setter affects the other.
	 */
	private int wanCount;

	private int wantCount;

	private String zhusufei;

	private String zhusufeiD;
	
	public int getDengji() {
		return dengji;
	}

	public void setDengji(int dengji) {
		this.dengji = dengji;
	}

	public String getFuwu() {
		return fuwu;
	}

	public void setFuwu(String fuwu) {
		this.fuwu = fuwu;
	}
	
	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDaoyoufei() {
		return daoyoufei;
	}

	public void setDaoyoufei(String daoyoufei) {
		this.daoyoufei = daoyoufei;
	}

	public String getDaoyoufeiT() {
		return daoyoufeiT;
	}

	public void setDaoyoufeiT(String daoyoufeiT) {
		this.daoyoufeiT = daoyoufeiT;
	}

	public int getDtop() {
		return dtop;
	}

	public void setDtop(int dtop) {
		this.dtop = dtop;
	}


	public int getGoCount() {
		return goCount;
	}

	public void setGoCount(int goCount) {
		this.goCount = goCount;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIsofficial() {
		return isofficial;
	}

	public void setIsofficial(int isofficial) {
		this.isofficial = isofficial;
	}

	public int getIstop() {
		return istop;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public int getLookCount() {
		return lookCount;
	}

	public void setLookCount(int lookCount) {
		this.lookCount = lookCount;
	}

	public String getPlayContent() {
		return playContent;
	}

	public void setPlayContent(String playContent) {
		this.playContent = playContent;
	}

	public String getPlayImage() {
		return playImage;
	}

	public void setPlayImage(String playImage) {
		this.playImage = playImage;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserHome() {
		return userHome;
	}

	public void setUserHome(String userHome) {
		this.userHome = userHome;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public int getUsersign() {
		return usersign;
	}

	public void setUsersign(int usersign) {
		this.usersign = usersign;
	}

	public int getWanCount() {
		return wanCount;
	}

	public void setWanCount(int wanCount) {
		this.wanCount = wanCount;
	}

	public int getWantCount() {
		return wantCount;
	}

	public void setWantCount(int wantCount) {
		this.wantCount = wantCount;
	}

	public String getZhusufei() {
		return zhusufei;
	}

	public void setZhusufei(String zhusufei) {
		this.zhusufei = zhusufei;
	}

	public String getZhusufeiD() {
		return zhusufeiD;
	}

	public void setZhusufeiD(String zhusufeiD) {
		this.zhusufeiD = zhusufeiD;
	}

	/**
	 * A static accessor for the serialization constant, so it belongs to the class rather than to
	 * any instance and always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Lists every instance field except dengji, in roughly alphabetical order rather than
		// declaration order; null Strings print as "null" through string concatenation, so this
		// never throws on unset fields.
		return "ScenicLandBean [age=" + age + ", authentication="
				+ authentication + ", city=" + city + ", collectionCount="
				+ collectionCount + ", commentCount=" + commentCount
				+ ", continent=" + continent + ", coordinate=" + coordinate
				+ ", country=" + country + ", createTime=" + createTime
				+ ", daoyoufei=" + daoyoufei + ", daoyoufeiT=" + daoyoufeiT
				+ ", dtop=" + dtop + ", fuwu=" + fuwu + ", goCount="
				+ goCount + ", head=" + head + ", id=" + id + ", image="
				+ image + ", isofficial=" + isofficial + ", istop=" + istop
				+ ", lookCount=" + lookCount + ", playContent=" + playContent
				+ ", playImage=" + playImage + ", praiseCount=" + praiseCount
				+ ", sex=" + sex + ", title=" + title + ", userHome="
				+ userHome + ", userId=" + userId + ", userName=" + userName
				+ ", userPhone=" + userPhone + ", usersign=" + usersign
				+ ", wanCount=" + wanCount + ", wantCount=" + wantCount
				+ ", zhusufei=" + zhusufei + ", zhusufeiD=" + zhusufeiD + "]";
	}

	

}
