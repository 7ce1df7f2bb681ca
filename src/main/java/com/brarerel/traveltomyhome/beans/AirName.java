/*
 * Holds one airport record: an integer id, a three-letter and a four-letter code, a city name in
 * two forms, and the airport name. The constructor fills every field at once, the setters change
 * single fields later, and toString prints them all for logging.
 */
package com.brarerel.traveltomyhome.beans;

public class AirName {
	private int cid;
	private String code_three;
	private String cityName;
	private String code_four;
	private String airportName;
	private String cityName_english;
	
	/**
	 * Arguments go straight into fields with no checks, so null or empty strings are kept exactly
	 * as passed.
	 */
	public AirName(int cid,String code_three,String cityName,String code_four,String airportName,String cityName_english){
		super();
		this.cid = cid;
		this.code_three = code_three;
		this.cityName = cityName;
		this.code_four = code_four;
		this.airportName = airportName;
		this.cityName_english = cityName_english;
	}
	/**
	 * Prints cityName ahead of the two codes, so its field order differs from the constructor's
	 * argument order.
	 */
	@Override
	public String toString() {
		return "AirName{cid=" + cid + ", cityName='" + cityName
				+ "', code_three='" + code_three + "', code_four='" + code_four
				+ "', airportName='" + airportName + "', cityName_english='"
				+ cityName_english + "'}";
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCode_three() {
		return code_three;
	}
	public void setCode_three(String code_three) {
		this.code_three = code_three;
	}
	public String getCode_four() {
		return code_four;
	}
	public void setCode_four(String code_four) {
		this.code_four = code_four;
	}
	public String getAirportName() {
		return airportName;
	}
	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}
	public String getCityName_english() {
		return cityName_english;
	}
	public void setCityName_english(String cityName_english) {
		this.cityName_english = cityName_english;
	}	
	
}
