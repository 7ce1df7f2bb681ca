/*
 * Wraps one String, coor, with a getter and setter. It is null until set, and its format is not
 * checked.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class FriendLocation implements Serializable {
    private String coor;

    public String getCoor() {
        return coor;
    }

    public void setCoor(String coor) {
        this.coor = coor;
    }
}
