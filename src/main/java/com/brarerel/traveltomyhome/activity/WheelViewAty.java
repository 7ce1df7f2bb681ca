/*
 * Loads the province, city and district lists for a three-level picker from one string-array
 * resource. initProvinceDatas fills mProvinceDatas and the two lookup maps, then points the
 * current selection at the first province, its first city and that city's first district.
 * Subclasses read these protected fields, so the method must run before they fill the wheels.
 */
package com.brarerel.traveltomyhome.activity;

import com.brarerel.traveltomyhome.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 带省市区三级滚轮选择的页面基类：读出省、市、区数据，子类用它填充三个 WheelView，
 * 并在滚动时记下当前选中的省、市、区。
 * 数据在 R.array.wheel_area_data 中，每项一个省：“省|市:区,区;市:区,区”。
 */
public class WheelViewAty extends BaseAty {

    /** 所有省 */
    protected String[] mProvinceDatas;
    /** 省 - 该省的所有市 */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /** 市 - 该市的所有区 */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /** 当前省的名称 */
    protected String mCurrentProviceName;
    /** 当前市的名称 */
    protected String mCurrentCityName;
    /** 当前区的名称 */
    protected String mCurrentDistrictName = "";

    /**
     * 解析省市区数据，当前选中项置为第一个省、它的第一个市和区
     */
    protected void initProvinceDatas() {
        String[] items = getResources().getStringArray(R.array.wheel_area_data);
        mProvinceDatas = new String[items.length];
        // Clearing first lets the method be called again without keeping stale entries.
        mCitisDatasMap.clear();
        mDistrictDatasMap.clear();
        for (int i = 0; i < items.length; i++) {
            // Example: "P|C1:D1,D2;C2" gives province P with cities C1 and C2, districts D1 and D2
            // under C1, and one empty district under C2. An item with no '|' gets no cities.
            String[] parts = items[i].split("\\|");
            mProvinceDatas[i] = parts[0];
            String[] cityItems = parts.length > 1 ? parts[1].split(";") : new String[0];
            String[] cities = new String[cityItems.length];
            for (int j = 0; j < cityItems.length; j++) {
                String[] city = cityItems[j].split(":");
                cities[j] = city[0];
                // Districts are keyed by city name alone across all provinces, so a city name that
                // appears in two provinces keeps the districts parsed last.
                mDistrictDatasMap.put(city[0], city.length > 1 ? city[1].split(",") : new String[]{""});
            }
            mCitisDatasMap.put(parts[0], cities);
        }
        // Empty data, or a first province with no cities, leaves the current names as empty
        // strings rather than null.
        mCurrentProviceName = mProvinceDatas.length > 0 ? mProvinceDatas[0] : "";
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cities != null && cities.length > 0 ? cities[0] : "";
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        mCurrentDistrictName = areas != null && areas.length > 0 ? areas[0] : "";
    }
}
