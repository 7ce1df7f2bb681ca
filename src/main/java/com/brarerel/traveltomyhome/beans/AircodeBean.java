/*
 * Holds four strings (city, code, pinyin and county) that are set once in the constructor and then
 * only read. It is Serializable, so it can go through Java serialization.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class AircodeBean implements Serializable {
    private String city;
    private String code;
    private String pinyin;
    private String county;

    public AircodeBean(String city, String code, String pinyin, String county) {
        this.city = city;
        this.code = code;
        this.pinyin = pinyin;
        this.county = county;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCounty() {
        return county;
    }
}
