/*
 * Serializable holder of six fields with plain accessors only; id, name, head, nameTwo and
 * scenicId can be read and written, while dengji can only be set.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class User implements Serializable {
    private int id;
    private String name;
    private String head;
    /**
     * nameTwo is a separate String from name; setting either leaves the other unchanged.
     */
    private String nameTwo;
    private int scenicId;
    private int dengji;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNameTwo() {
        return nameTwo;
    }

    public void setNameTwo(String nameTwo) {
        this.nameTwo = nameTwo;
    }

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    public void setDengji(int dengji) {
        this.dengji = dengji;
    }
}
