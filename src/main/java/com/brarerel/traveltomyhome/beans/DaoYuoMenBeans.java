/*
 * Pairs a name with a list of PeopleInfo under guide, both read and written through plain
 * accessors. The list is stored by reference, so changes the caller makes to it show through
 * getGuide.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;
import java.util.List;

public class DaoYuoMenBeans implements Serializable {
    private String name;
    private List<PeopleInfo> guide;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PeopleInfo> getGuide() {
        return guide;
    }

    public void setGuide(List<PeopleInfo> guide) {
        this.guide = guide;
    }
}
