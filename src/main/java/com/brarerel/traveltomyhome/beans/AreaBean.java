/*
 * Describes one place in an area list: country, city, continent and English names, image and flag
 * addresses, an id, a count, and two flags. One flag marks a continent entry and the other a
 * chosen state. Fields have package access, so classes in this package can read and write them
 * without the accessors.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class AreaBean  implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable only while this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;
	String country, english, city, flagaddress, continent,countryImage;
	String traditional;
	int id, scenCount;
	/**
	 * Both flags start false; isChoice gets that from the Java default rather than an initializer.
	 */
	boolean isContinent = false,isChoice;

	public String getTraditional() {
		return traditional;
	}

	public void setTraditional(String traditional) {
		this.traditional = traditional;
	}

	public boolean isChoice() {
		return isChoice;
	}

	public void setChoice(boolean choice) {
		isChoice = choice;
	}

	/**
	 * This overload sets the boolean flag, while setContinent(String) sets the continent name;
	 * both setContinent(boolean) and setIsContinent write the same field.
	 */
	public void setContinent(boolean isContinent) {
		this.isContinent = isContinent;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryImage() {
		return countryImage;
	}

	public void setCountryImage(String countryImage) {
		this.countryImage = countryImage;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getFlagaddress() {
		return flagaddress;
	}

	public void setFlagaddress(String flagaddress) {
		this.flagaddress = flagaddress;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getScenCount() {
		return scenCount;
	}

	public void setScenCount(int scenCount) {
		this.scenCount = scenCount;
	}

	public boolean getIsContinent() {
		return isContinent;
	}

	/**
	 * Has the same effect as assigning value directly: true stores true, false stores false.
	 */
	public void setIsContinent(boolean value) {
		if (value == false)
			isContinent = false;
		else
			isContinent = true;
	}

	/**
	 * Omits traditional and isChoice, so two beans that differ only in those print the same text.
	 */
	@Override
	public String toString() {
		return "AreaBean [city=" + city + ", continent=" + continent
				+ ", country=" + country + ", countryImage=" + countryImage
				+ ", english=" + english + ", flagaddress=" + flagaddress
				+ ", id=" + id + ", scenCount=" + scenCount + ", isContinent="
				+ isContinent + "]";
	}



}
