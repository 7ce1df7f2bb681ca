/*
 * Pairs a section title with a list of HotCityBean entries. The list reference is stored and
 * returned as given, so changes made through either side are shared.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;
import java.util.List;

public class HomeHotBean implements Serializable {
	private String title;
	private List<HotCityBean> hotCityBeans;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<HotCityBean> getHotCityBeans() {
		return hotCityBeans;
	}
	public void setHotCityBeans(List<HotCityBean> hotCityBeans) {
		this.hotCityBeans = hotCityBeans;
	}
	@Override
	public String toString() {
		return "HomeHotBean{" +
				"title='" + title + '\'' +
				", hotCityBeans=" + hotCityBeans +
				'}';
	}
}
