/*
 * Wraps one boolean with plain accessors. A new instance reports false until setFlag(true) is
 * called.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class GridFlag implements Serializable {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
