/*
 * Holds the text content of one land-tour destination: place, culture and customs, etiquette,
 * festivals, country information, transport, a classic route with its start and end, and three
 * more sections for experiences, food and highlights. Most sections come as a content, background
 * image and title triple of strings, while tid is the only number. It is filled through setters
 * one field at a time, and toString dumps every field for logging. It is serializable with a fixed
 * serialVersionUID.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

/**
 * 陆地游， 专线陆地游bean
 */
public class LandTypeBean implements Serializable {

	/**
	 * Fixed at 1, so earlier serialized copies stay readable only while this stays unchanged.
	 */
	private static final long serialVersionUID = 1L;

	// 目的地
	private String city; // 国家城市
	/**
	 * Culture body text; it goes with cultureTitle and cultureImage as one section.
	 */
	private String culture;
	private String cultureTitle; // 文化习俗标题
	private String cultureImage; //文化习俗背景
	private String etiquette; // 礼仪禁忌
	private String festival; // 节日庆典
	private String information; // 旅国信息
	private String informationTitle; // 旅国信息标题
	/**
	 * The only numeric field; it stays 0 until setTid is called, which matches a real id of 0.
	 */
	private int tid; // id
	/**
	 * The transport section has two text fields, traffic and trafficArrive, and nothing here fixes
	 * which one a screen shows.
	 */
	private String traffic;
	private String trafficImage; // 交通背景
	private String trafficTitle; // 交通标题
	private String trafficArrive; //内容

	/**
	 * Route overview text; the fields below add start and end places and times as strings, so
	 * dates are never parsed here.
	 */
	private String route; // 经典路线 景点概述

	/**
	 * Begin and end places and times are independent strings, and nothing checks that the end
	 * comes after the start.
	 */
	private String routeBegin; // 出发地
	private String routeBtime; // 出发时间
	private String routeEnd; // 结束地
	private String routeEtime;// 结束时间
	private String routeImage;// 背景图片
	private String routeTitle; //标题

	/**
	 * Experience, food and scenic each follow the same content, image and title pattern, so code
	 * that shows one section can reuse its layout for the other two.
	 */
	private String experienceImage;
	private String experience;
	private String experienceTitle;  //特色体验 背景图  内容  标题

	private String food;
	private String foodImage;
	private String foodTitle;// 本地美食  内容  背景图  标题

	private String scenic;
	private String scenicImage;
	private String scenicTitle;   //镇馆之宝   内容  背景图  标题

	/**
	 * Accessor for the transport content listed after trafficTitle above; it sits first among the
	 * accessors, out of field order.
	 */
	public String getTrafficArrive() {
		return trafficArrive;
	}

	public void setTrafficArrive(String trafficArrive) {
		this.trafficArrive = trafficArrive;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCulture() {
		return culture;
	}

	public void setCulture(String culture) {
		this.culture = culture;
	}

	public String getCultureTitle() {
		return cultureTitle;
	}

	public void setCultureTitle(String cultureTitle) {
		this.cultureTitle = cultureTitle;
	}

	public String getCultureImage() {
		return cultureImage;
	}

	public void setCultureImage(String cultureImage) {
		this.cultureImage = cultureImage;
	}

	public String getEtiquette() {
		return etiquette;
	}

	public void setEtiquette(String etiquette) {
		this.etiquette = etiquette;
	}

	public String getFestival() {
		return festival;
	}

	public void setFestival(String festival) {
		this.festival = festival;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getInformationTitle() {
		return informationTitle;
	}

	public void setInformationTitle(String informationTitle) {
		this.informationTitle = informationTitle;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getTrafficImage() {
		return trafficImage;
	}

	public void setTrafficImage(String trafficImage) {
		this.trafficImage = trafficImage;
	}

	public String getTrafficTitle() {
		return trafficTitle;
	}

	public void setTrafficTitle(String trafficTitle) {
		this.trafficTitle = trafficTitle;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getRouteBegin() {
		return routeBegin;
	}

	public void setRouteBegin(String routeBegin) {
		this.routeBegin = routeBegin;
	}

	public String getRouteBtime() {
		return routeBtime;
	}

	public void setRouteBtime(String routeBtime) {
		this.routeBtime = routeBtime;
	}

	public String getRouteEnd() {
		return routeEnd;
	}

	public void setRouteEnd(String routeEnd) {
		this.routeEnd = routeEnd;
	}

	public String getRouteEtime() {
		return routeEtime;
	}

	public void setRouteEtime(String routeEtime) {
		this.routeEtime = routeEtime;
	}

	public String getRouteImage() {
		return routeImage;
	}

	public void setRouteImage(String routeImage) {
		this.routeImage = routeImage;
	}

	public String getRouteTitle() {
		return routeTitle;
	}

	public void setRouteTitle(String routeTitle) {
		this.routeTitle = routeTitle;
	}

	public String getExperienceImage() {
		return experienceImage;
	}

	public void setExperienceImage(String experienceImage) {
		this.experienceImage = experienceImage;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getExperienceTitle() {
		return experienceTitle;
	}

	public void setExperienceTitle(String experienceTitle) {
		this.experienceTitle = experienceTitle;
	}

	public String getFood() {
		return food;
	}

	public void setFood(String food) {
		this.food = food;
	}

	public String getFoodImage() {
		return foodImage;
	}

	public void setFoodImage(String foodImage) {
		this.foodImage = foodImage;
	}

	public String getFoodTitle() {
		return foodTitle;
	}

	public void setFoodTitle(String foodTitle) {
		this.foodTitle = foodTitle;
	}

	public String getScenic() {
		return scenic;
	}

	public void setScenic(String scenic) {
		this.scenic = scenic;
	}

	public String getScenicImage() {
		return scenicImage;
	}

	public void setScenicImage(String scenicImage) {
		this.scenicImage = scenicImage;
	}

	public String getScenicTitle() {
		return scenicTitle;
	}

	public void setScenicTitle(String scenicTitle) {
		this.scenicTitle = scenicTitle;
	}

	/**
	 * Includes all 29 instance fields, so long content strings make the output very large.
	 */
	@Override
	public String toString() {
		return "LandTypeBean{" +
				"city='" + city + '\'' +
				", culture='" + culture + '\'' +
				", cultureTitle='" + cultureTitle + '\'' +
				", cultureImage='" + cultureImage + '\'' +
				", etiquette='" + etiquette + '\'' +
				", festival='" + festival + '\'' +
				", information='" + information + '\'' +
				", informationTitle='" + informationTitle + '\'' +
				", tid=" + tid +
				", traffic='" + traffic + '\'' +
				", trafficImage='" + trafficImage + '\'' +
				", trafficTitle='" + trafficTitle + '\'' +
				", route='" + route + '\'' +
				", routeBegin='" + routeBegin + '\'' +
				", routeBtime='" + routeBtime + '\'' +
				", routeEnd='" + routeEnd + '\'' +
				", routeEtime='" + routeEtime + '\'' +
				", routeImage='" + routeImage + '\'' +
				", routeTitle='" + routeTitle + '\'' +
				", trafficArrive='" + trafficArrive + '\'' +
				", experienceImage='" + experienceImage + '\'' +
				", experience='" + experience + '\'' +
				", experienceTitle='" + experienceTitle + '\'' +
				", food='" + food + '\'' +
				", foodImage='" + foodImage + '\'' +
				", foodTitle='" + foodTitle + '\'' +
				", scenic='" + scenic + '\'' +
				", scenicImage='" + scenicImage + '\'' +
				", scenicTitle='" + scenicTitle + '\'' +
				'}';
	}
}
