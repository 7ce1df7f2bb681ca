/*
 * Holds one user's profile as a serializable data object: text fields for identity, contact and
 * descriptive details, int counters and status values, an optional marriage value, and five lists
 * of User. Every method other than toString is a plain getter or setter that reads or replaces
 * exactly one field, so no field is derived from another and nothing is checked on the way in.
 * Unset Strings, Lists and the Integer stay null, ints stay 0 and booleans stay false, so a stored
 * 0 cannot be told apart from a value never set.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 个人资料
 */
public class PeopleInfo implements Serializable {



	/**
	 * A fixed serialVersionUID lets a stream written by one build be read by another as long as
	 * the fields stay compatible; changing this number makes previously serialized instances fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -256233314502787496L;

	private String education;// 学历
	private String address;
	private String head;
	private String hobby;
	private String name;
	private String sex;
	private String signtxt;// 签名

	private String constellation;// 星座

	private String authentication;//认证
	private String personImg;
	private String perImgid;

	private String country;// 国家

	private String shareCode;

	/**
	 * These status values are plain ints with no range check, so any int a caller sets is kept and
	 * later returned unchanged.
	 */
	private int renyuanStatus;
	private int yanzhiStatus;
	private int youliStatus;// 游力
	private int yuyanStatus;// 语言
	private int caihuaStatus;// 才华
	private int queqianStatus;
	private int xixinStatus;
	private int age;// 年龄
	private int usersign;// 登录标志0成功
	private int userId;// 我的id

	/**
	 * Serializing this object also serializes these lists and their User elements, so the List
	 * implementation and User must both be Serializable or writeObject throws
	 * NotSerializableException.
	 */
	private List<User> fans;// 粉丝
	private List<User> guanZhu;// 关注
	private List<User> youji;// 游记
	private List<User> jianjing;// 景点

	/**
	 * Two separate booleans with near-identical names; setting one never changes the other, and
	 * both default to false.
	 */
	private boolean flag;
	private boolean floags;

	private String birthday;
	/**
	 * Kept as a boxed Integer unlike the other numeric fields, so it can hold null; unboxing
	 * getMarry() into an int when nothing was set throws NullPointerException.
	 */
	private Integer marry;// 婚姻状况
	private int editname;// 修改昵称

	/**
	 * Not included in toString, so a logged instance never shows this list.
	 */
	private List<User> history;

	/**
	 * This and scenicStopsCount below are independent fields, so updating one leaves the other at
	 * its old value.
	 */
	private int sceniccount;// 足迹

	/**
	 * Stored on its own rather than computed from guanZhu.size(), so keeping the count and the
	 * list in step is up to whoever fills the object.
	 */
	private int followCount;// 关注

	/**
	 * Likewise not derived from the fans list; the two can disagree if only one is set.
	 */
	private int fansCount;// 粉丝
	private int travelcount;// 约伴

	private String phoneUserid;

	private String city;// 城市

	private int sumjf;// 总积分

	private int messagecount;

	private String hometown;
	private String graduation;// 专业
	private String familiarRoute;// 熟悉的路线
	private String featureRoute;// 特色的路线


	private int scenicStopsCount;// 足迹

	private int collScenicCount;// 收藏的足迹

	private int collTravelsCount;// 收藏的约伴收藏数

	private int collpartner;

	private int customcount;// 定制的路线

	private int joincount;// 加入某个约伴成功的约伴数
	
	private int ordercount;// 预订过的道游数

	private int partnercount;// 约伴的数量

    /**
     * Not part of toString, like the other counters declared below.
     */
    private int xiangYunbi;

	



	/**
	 * Separate from the phone field further down; each has its own accessors, and neither setter
	 * touches the other field.
	 */
	private String phoneNum;// 电话
	private String passport;// 护照
	private String sinaNumber;// 新浪
	private String weChatNumber;// 微信
	private String qqNumber;// qq
	private String toWhere;// 哪里
	private String tourCardId;
	private String cardId;

	private String gowhere;

	private String intersting;

	private int isguide;

	private String email;

	private String phone;

	private String sound;

	private int aiyundongStatus;// 爱运动

    public int getXiangYunbi() {
        return xiangYunbi;
    }

    public void setXiangYunbi(int xiangYunbi) {
        this.xiangYunbi = xiangYunbi;
    }

    /**
     * Accessors may sit above the field they use, as here with usertags, because Java resolves
     * fields across the whole class body.
     */
    public String getUsertags() {
		return usertags;
	}

	public void setUsertags(String usertags) {
		this.usertags = usertags;
	}

	private String usertags;

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getDengji() {
		return dengji;
	}

	public void setDengji(int dengji) {
		this.dengji = dengji;
	}

	/**
	 * Declared after its getter and setter; defaults to 0 until setDengji is called.
	 */
	private int dengji;//等级

	private String realname;

	private String destination;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getSinaNumber() {
		return sinaNumber;
	}

	public void setSinaNumber(String sinaNumber) {
		this.sinaNumber = sinaNumber;
	}

	public String getWeChatNumber() {
		return weChatNumber;
	}

	public void setWeChatNumber(String weChatNumber) {
		this.weChatNumber = weChatNumber;
	}

	public String getToWhere() {
		return toWhere;
	}

	public void setToWhere(String toWhere) {
		this.toWhere = toWhere;
	}

	public String getTourCardId() {
		return tourCardId;
	}

	public void setTourCardId(String tourCardId) {
		this.tourCardId = tourCardId;
	}

	

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}


	public String getGowhere() {
		return gowhere;
	}

	public void setGowhere(String gowhere) {
		this.gowhere = gowhere;
	}


	public String getIntersting() {
		return intersting;
	}

	public void setIntersting(String intersting) {
		this.intersting = intersting;
	}

	public int getIsguide() {
		return isguide;
	}

	public void setIsguide(int isguide) {
		this.isguide = isguide;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public int getAiyundongStatus() {
		return aiyundongStatus;
	}

	public void setAiyundongStatus(int aiyundongStatus) {
		this.aiyundongStatus = aiyundongStatus;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public int getCollTravelsCount() {
		return collTravelsCount;
	}

	public void setCollTravelsCount(int collTravelsCount) {
		this.collTravelsCount = collTravelsCount;
	}

	public int getPartnercount() {
		return partnercount;
	}

	public void setPartnercount(int partnercount) {
		this.partnercount = partnercount;
	}

	public int getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(int ordercount) {
		this.ordercount = ordercount;
	}

	public int getJoincount() {
		return joincount;
	}

	public void setJoincount(int joincount) {
		this.joincount = joincount;
	}

	public int getCustomcount() {
		return customcount;
	}

	public void setCustomcount(int customcount) {
		this.customcount = customcount;
	}

	public int getCollpartner() {
		return collpartner;
	}

	public void setCollpartner(int collpartner) {
		this.collpartner = collpartner;
	}

	public int getCollScenicCount() {
		return collScenicCount;
	}

	public void setCollScenicCount(int collScenicCount) {
		this.collScenicCount = collScenicCount;
	}

	public int getScenicStopsCount() {
		return scenicStopsCount;
	}

	public void setScenicStopsCount(int scenicStopsCount) {
		this.scenicStopsCount = scenicStopsCount;
	}

	public String getFamiliarRoute() {
		return familiarRoute;
	}

	public void setFamiliarRoute(String familiarRoute) {
		this.familiarRoute = familiarRoute;
	}

	public String getFeatureRoute() {
		return featureRoute;
	}

	public void setFeatureRoute(String featureRoute) {
		this.featureRoute = featureRoute;
	}

	public String getGraduation() {
		return graduation;
	}

	public void setGraduation(String graduation) {
		this.graduation = graduation;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public int getMessagecount() {
		return messagecount;
	}

	public void setMessagecount(int messagecount) {
		this.messagecount = messagecount;
	}

	public int getSumjf() {
		return sumjf;
	}

	public void setSumjf(int sumjf) {
		this.sumjf = sumjf;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhoneUserid() {
		return phoneUserid;
	}

	public void setPhoneUserid(String phoneUserid) {
		this.phoneUserid = phoneUserid;
	}

	public int getTravelcount() {
		return travelcount;
	}

	public void setTravelcount(int travelcount) {
		this.travelcount = travelcount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getSceniccount() {
		return sceniccount;
	}

	public void setSceniccount(int sceniccount) {
		this.sceniccount = sceniccount;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this
	 * object's history.
	 */
	public List<User> getHistory() {
		return history;
	}

	public void setHistory(List<User> history) {
		this.history = history;
	}

	public int getEditname() {
		return editname;
	}

	public void setEditname(int editname) {
		this.editname = editname;
	}

	public String getShareCode() {
		return shareCode;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}

	public String getCountry() {
		return country;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCaihuaStatus() {
		return caihuaStatus;
	}

	public void setCaihuaStatus(int caihuaStatus) {
		this.caihuaStatus = caihuaStatus;
	}

	public int getQueqianStatus() {
		return queqianStatus;
	}

	public void setQueqianStatus(int queqianStatus) {
		this.queqianStatus = queqianStatus;
	}

	public int getXixinStatus() {
		return xixinStatus;
	}

	public void setXixinStatus(int xixinStatus) {
		this.xixinStatus = xixinStatus;
	}

	public String getPerImgid() {
		return perImgid;
	}

	public void setPerImgid(String perImgid) {
		this.perImgid = perImgid;
	}

	public String getPersonImg() {
		return personImg;
	}

	public void setPersonImg(String personImg) {
		this.personImg = personImg;
	}

	/**
	 * May return null, as explained at the field.
	 */
	public Integer getMarry() {
		return marry;
	}

	public void setMarry(Integer marry) {
		this.marry = marry;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFloags() {
		return floags;
	}

	public void setFloags(boolean floags) {
		this.floags = floags;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSigntxt() {
		return signtxt;
	}

	public void setSigntxt(String signtxt) {
		this.signtxt = signtxt;
	}

	public int getRenyuanStatus() {
		return renyuanStatus;
	}

	public void setRenyuanStatus(int renyuanStatus) {
		this.renyuanStatus = renyuanStatus;
	}

	public int getYanzhiStatus() {
		return yanzhiStatus;
	}

	public void setYanzhiStatus(int yanzhiStatus) {
		this.yanzhiStatus = yanzhiStatus;
	}

	public int getYouliStatus() {
		return youliStatus;
	}

	public void setYouliStatus(int youliStatus) {
		this.youliStatus = youliStatus;
	}

	public int getYuyanStatus() {
		return yuyanStatus;
	}

	public void setYuyanStatus(int yuyanStatus) {
		this.yuyanStatus = yuyanStatus;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getUsersign() {
		return usersign;
	}

	public void setUsersign(int usersign) {
		this.usersign = usersign;
	}

	/**
	 * Hands back the same list reference held in the field, so changes through the result show up
	 * in later getFans calls.
	 */
	public List<User> getFans() {
		return fans;
	}

	/**
	 * Stores the caller's list reference as is; later changes the caller makes to that list are
	 * visible here.
	 */
	public void setFans(List<User> fans) {
		this.fans = fans;
	}

	public List<User> getGuanZhu() {
		return guanZhu;
	}

	public void setGuanZhu(List<User> guanZhu) {
		this.guanZhu = guanZhu;
	}

	public List<User> getYouji() {
		return youji;
	}

	public void setYouji(List<User> youji) {
		this.youji = youji;
	}

	public List<User> getJianjing() {
		return jianjing;
	}

	public void setJianjing(List<User> jianjing) {
		this.jianjing = jianjing;
	}

	@Override
	public String toString() {
		// Builds a text form covering only the fields from education through editname, leaving out
		// the counters, contact and document fields, history and the later profile text; null
		// Strings, lists and marry print as "null" through string concatenation, and each list
		// prints through List.toString, which calls toString on every User element.
		return "PeopleInfo [education=" + education + ", address="
				+ address + ", head=" + head + ", hobby=" + hobby
				+ ", name=" + name + ", sex=" + sex + ", signtxt=" + signtxt
				+ ", constellation=" + constellation+", authentication=" +
				authentication+", personImg=" +
				personImg + ", perImgid=" + perImgid + ", country="

				+ country + ", shareCode="

				+ shareCode + ", renyuanStatus=" + renyuanStatus

				+ ", yanzhiStatus=" + yanzhiStatus + ", youliStatus="

				+ youliStatus + ", yuyanStatus=" + yuyanStatus

				+ ", caihuaStatus=" + caihuaStatus

				+ ", queqianStatus=" + queqianStatus

				+ ", xixinStatus=" + xixinStatus + ", age="

				+ age + ", usersign=" + usersign

				+ ", userId=" + userId + ", fans=" + fans + ", guanZhu="

				+ guanZhu + ", youji=" + youji + ", jianjing=" + jianjing

				+ ", flag=" + flag + ", floags=" + floags + ", "

				+ "birthday=" + birthday + ","

				+ " marry=" + marry + ", editname="+editname+"]";
	}
}
