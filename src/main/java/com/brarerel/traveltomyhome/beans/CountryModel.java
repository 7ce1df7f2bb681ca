/*
 * Write-only holder for code, name and countryimg strings filled through setters. It is
 * Serializable for Java serialization.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class CountryModel implements Serializable {
    private String code;
    private String name;
    private String countryimg;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCountryimg(String countryimg) {
        this.countryimg = countryimg;
    }
}
