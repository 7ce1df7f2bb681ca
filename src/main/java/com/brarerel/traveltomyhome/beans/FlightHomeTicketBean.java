/*
 * Carries one cabin fare offer for a flight list: the cabin name and level, the offer and seat
 * counts held as text, a discount and a discounted price as whole numbers, and a marker code for
 * price highlighting. It is serializable with a fixed serialVersionUID.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class FlightHomeTicketBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Counts are strings, so callers must parse them before doing any arithmetic.
	 */
	private String dotNum; // 优惠数量

	private String changweiNum; // 舱位数量
	private String changwei; //舱位

	private String changLevel; //舱位等级

	private int zhe; // 折扣
	private int price; // 折扣后价格
	/**
	 * Stays 0 until setIsTe is called, so a bean that is never set reads as the ordinary case.
	 */
	private int isTe; // 0：普通 ，1：红色最底价 ，2:金色最低价
	public String getDotNum() {
		return dotNum;
	}
	public void setDotNum(String dotNum) {
		this.dotNum = dotNum;
	}
	public String getChangweiNum() {
		return changweiNum;
	}
	public void setChangweiNum(String changweiNum) {
		this.changweiNum = changweiNum;
	}
	public String getChangwei() {
		return changwei;
	}
	public void setChangwei(String changwei) {
		this.changwei = changwei;
	}
	public String getChangLevel() {
		return changLevel;
	}
	public void setChangLevel(String changLevel) {
		this.changLevel = changLevel;
	}
	public int getZhe() {
		return zhe;
	}
	public void setZhe(int zhe) {
		this.zhe = zhe;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getIsTe() {
		return isTe;
	}
	public void setIsTe(int isTe) {
		this.isTe = isTe;
	}



}
