/*
 * Plain data holder for one place entry: an int image value plus six text fields, all set together
 * through the single constructor and then read or replaced through getter and setter pairs, with
 * toString printing every field.
 */
package com.brarerel.traveltomyhome.beans;

public class SpaceBeans {
	/**
	 * Kept as an int while the other six fields are Strings, so callers pass a number here rather
	 * than text.
	 */
	private int img;
	private String space_name;
	private String space_age;
	private String space_content;
	private String space_country;
	private String space_prince;
	private String space_distance;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getSpace_name() {
		return space_name;
	}

	public void setSpace_name(String space_name) {
		this.space_name = space_name;
	}

	public String getSpace_age() {
		return space_age;
	}

	public void setSpace_age(String space_age) {
		this.space_age = space_age;
	}

	public String getSpace_content() {
		return space_content;
	}

	public void setSpace_content(String space_content) {
		this.space_content = space_content;
	}

	public String getSpace_country() {
		return space_country;
	}

	public void setSpace_country(String space_country) {
		this.space_country = space_country;
	}

	public String getSpace_prince() {
		return space_prince;
	}

	public void setSpace_prince(String space_prince) {
		this.space_prince = space_prince;
	}

	public String getSpace_distance() {
		return space_distance;
	}

	public void setSpace_distance(String space_distance) {
		this.space_distance = space_distance;
	}

	/**
	 * The only constructor, so every instance needs all seven values up front; the argument order
	 * matches the field order, and null strings are stored as given.
	 */
	public SpaceBeans(int img, String space_name, String space_age,
					  String space_content, String space_country,
					  String space_prince, String space_distance) {
		this.img = img;
		this.space_name = space_name;
		this.space_age = space_age;
		this.space_content = space_content;
		this.space_country = space_country;
		this.space_prince = space_prince;
		this.space_distance = space_distance;
	}

	@Override
	public String toString() {
		// Fields appear in declaration order, and a null string prints as "null" through string
		// concatenation.
		return "SpaceBeans [img=" + img + ", space_name=" + space_name
				+ ", space_age=" + space_age + ", space_content="
				+ space_content + ", space_country=" + space_country
				+ ", space_prince=" + space_prince + ", space_distance="
				+ space_distance + "]";
	}

}
