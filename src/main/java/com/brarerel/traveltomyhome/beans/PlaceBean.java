/*
 * Carries one place entry, with country and city names in several forms, images, a country flag,
 * counts and a guide fee, and can be written into an Android Parcel. Its accessors each get or set
 * one field, and writeToParcel writes a fixed sequence of eight values, so only those values pass
 * through a Parcel.
 */
package com.brarerel.traveltomyhome.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns off Android lint's ParcelCreator check for this class.
 */
@SuppressLint("ParcelCreator")
public class PlaceBean implements Parcelable {

	private String countryFlag;

	private String conten_english;// 国家内容英文

	public String getConten_english() {
		return conten_english;
	}

	public void setConten_english(String conten_english) {
		this.conten_english = conten_english;
	}

	public String getConten_fanti() {
		return conten_fanti;
	}

	public void setConten_fanti(String conten_fanti) {
		this.conten_fanti = conten_fanti;
	}

	public String getTraditional() {
		return traditional;
	}

	public void setTraditional(String traditional) {
		this.traditional = traditional;
	}

	private String conten_fanti;// 国家内容繁体

	private String traditional;// 地方繁体

	private int scenCount;// 景点数量

	private int cityNum;

	public int getScenCount() {
		return scenCount;
	}

	public void setScenCount(int scenCount) {
		this.scenCount = scenCount;
	}

	public int getCityNum() {
		return cityNum;
	}

	public void setCityNum(int cityNum) {
		this.cityNum = cityNum;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	private String cityName;

	public String getCountryImage() {
		return countryImage;
	}

	public String getCountryFlag() {
		return countryFlag;
	}

	public void setCountryFlag(String countryFlag) {
		this.countryFlag = countryFlag;
	}

	public String getCountry_chinese() {
		return country_chinese;
	}

	public void setCountry_chinese(String country_chinese) {
		this.country_chinese = country_chinese;
	}

	public String getCountry_eng() {
		return country_eng;
	}

	public void setCountry_eng(String country_eng) {
		this.country_eng = country_eng;
	}

	private String countryImage;
	private String country_chinese;
	private String country_eng;

	private String city_eng;

	public void setCountryImage(String countryImage) {
		this.countryImage = countryImage;
	}

	public String getCity_eng() {
		return city_eng;
	}

	public void setCity_eng(String city_eng) {
		this.city_eng = city_eng;
	}

	public String getCity_chinese() {
		return city_chinese;
	}

	public void setCity_chinese(String city_chinese) {
		this.city_chinese = city_chinese;
	}

	public String getCountry_content() {
		return country_content;
	}

	public void setCountry_content(String country_content) {
		this.country_content = country_content;
	}

	private String city_chinese;
	private String country_content;

	@Override
	public int describeContents() {
		// Returning 0 reports no special objects such as file descriptors among the parceled
		// contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel write, int arg1) {
		// Writes six strings, one int and then guideFee in this exact order, so any code reading
		// the Parcel must read them back in the same sequence and types; city_eng, city_chinese,
		// conten_english, conten_fanti, traditional and scenCount are not written, so they are not
		// carried through a Parcel.
		write.writeString(countryFlag);
		write.writeString(countryImage);
		write.writeString(country_chinese);
		write.writeString(country_eng);
		write.writeString(country_content);
		write.writeString(cityName);
		write.writeInt(cityNum);
		write.writeString(guideFee);
	}

	@Override
	public String toString() {
		// Shows only the country and city text fields; counts, guideFee, cityName and the
		// alternate-script content are left out.
		return "PlaceBean [city_chinese=" + city_chinese + ", city_eng="
				+ city_eng + ", countryFlag=" + countryFlag
				+ ", countryImage=" + countryImage + ", country_chinese="
				+ country_chinese + ", country_eng=" + country_eng
				+ ", country_content=" + country_content + "]";
	}

	/**
	 * Declared after writeToParcel uses it, which Java allows for fields anywhere in the class.
	 */
	private String guideFee;

	public String getGuideFee() {
		return guideFee;
	}

	public void setGuideFee(String guideFee) {
		this.guideFee = guideFee;
	}

}
