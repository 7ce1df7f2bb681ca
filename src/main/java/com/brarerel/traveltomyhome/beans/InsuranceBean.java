/*
 * Describes one insurance option: an id, a numeric category and product code, a text category
 * label, a cost, and a notes text. It is serializable with no declared serialVersionUID.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class InsuranceBean implements Serializable{
	/**
	 * Numeric category and insuranceCategory text are set separately, and nothing here keeps them
	 * matching.
	 */
	private int category;
	private int id;
	private String insuranceCategory;
	/**
	 * Cost is an int, so fractional amounts cannot be held.
	 */
	private int insuranceCost;
	private int productCode;
	private String beCareful;
	public String getBeCareful() {
		return beCareful;
	}
	public void setBeCareful(String beCareful) {
		this.beCareful = beCareful;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getInsuranceCategory() {
		return insuranceCategory;
	}
	public void setInsuranceCategory(String insuranceCategory) {
		this.insuranceCategory = insuranceCategory;
	}
	public int getInsuranceCost() {
		return insuranceCost;
	}
	public void setInsuranceCost(int insuranceCost) {
		this.insuranceCost = insuranceCost;
	}
	public int getProductCode() {
		return productCode;
	}
	public void setProductCode(int productCode) {
		this.productCode = productCode;
	}


}
