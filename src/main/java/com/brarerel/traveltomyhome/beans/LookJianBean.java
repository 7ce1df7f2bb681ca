/*
 * Describes one visa offer: a title, price and time as text, two string lists (one for images),
 * four separate string fields with the same prefix, and an agency id with a contact phone. There
 * are two constructors: the longer one also sets agency and phone, while the shorter one leaves
 * them null. Neither constructor sets concentImage, so it is filled only through its setter.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;
import java.util.ArrayList;

 /**
 * 签证介绍bean
 */
public class LookJianBean implements Serializable {
	
    /**
     * Null until setConcentImage is called, because neither constructor assigns it.
     */
    private String concentImage;
	
	private String title;
	
	/**
	 * Price and time are text, so callers parse them before doing any math or sorting.
	 */
	private String price;
	private String time;


	/**
	 * Both lists are stored by reference, so later changes by the caller show through the getters.
	 */
	private ArrayList<String> list;
	
	private ArrayList<String> imgList;

	private String xing_one;
	private String xing_two;
	private String xing_three;
	private String xing_four;

	private String travelAgencyId; // 标识哪家旅行社
	private String phone; // 联系电话


	 
	/**
	 * Fills every field except concentImage, with imgList placed before the four prefixed strings.
	 */
	public LookJianBean(String title, String price, String time, ArrayList<String> list, ArrayList<String> imgList, String xing_one,
						String xing_two, String xing_three, String xing_four, String travelAgencyId, String phone) {
		super();
		this.title = title;
		this.price = price;
		this.time = time;
		this.list = list;
		this.imgList = imgList;
		this.xing_one = xing_one;
		this.xing_two = xing_two;
		this.xing_three = xing_three;
		this.xing_four = xing_four;
		this.travelAgencyId = travelAgencyId;
		this.phone = phone;
	}

	/**
	 * Puts imgList last instead of fifth and leaves travelAgencyId and phone null. The string
	 * arguments are positional, so passing them in the wrong order still compiles without error.
	 */
	public LookJianBean(String title, String price, String time,ArrayList<String> list,String xing_one,String xing_two,String xing_three,String xing_four, ArrayList<String> imgList) {
		 super();
		 this.title = title;
		 this.price = price;
		 this.time =time;
		 this.list = list;
	     this.xing_one = xing_one;
		 this.xing_two = xing_two;
		 this.xing_three = xing_three;
		 this.xing_four = xing_four;
		 this.imgList = imgList;
	 }

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	public String getConcentImage() {
		return concentImage;
	}
	public void setConcentImage(String concentImage) {
		this.concentImage = concentImage;
	}

	public String getTravelAgencyId() {
		return travelAgencyId;
	}

	public void setTravelAgencyId(String travelAgencyId) {
		this.travelAgencyId = travelAgencyId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	public String getXing_one() {
		return xing_one;
	}

	public void setXing_one(String xing_one) {
		this.xing_one = xing_one;
	}

	public String getXing_two() {
		return xing_two;
	}

	public void setXing_two(String xing_two) {
		this.xing_two = xing_two;
	}

	public String getXing_three() {
		return xing_three;
	}

	public void setXing_three(String xing_three) {
		this.xing_three = xing_three;
	}

	public String getXing_four() {
		return xing_four;
	}

	public void setXing_four(String xing_four) {
		this.xing_four = xing_four;
	}

}
