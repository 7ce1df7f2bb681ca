/*
 * Holds three int counters and a String type, each set and read directly. type has a setter only,
 * and unset ints read 0.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class JiFenBean implements Serializable {
    private int number;
    /**
     * sumjf is stored on its own and is not computed from number or count, so callers must keep
     * the three consistent themselves.
     */
    private int sumjf;
    private int count;
    private String type;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSumjf() {
        return sumjf;
    }

    public void setSumjf(int sumjf) {
        this.sumjf = sumjf;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }
}
