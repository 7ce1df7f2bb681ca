/*
 * Mutable record of one flight entry: a list of FlightHomeTicketBean items and start and end
 * names, times and cities. It also holds a terminal, airline and date string, int airTax and fees,
 * and an int stop that has only a setter. Accessors follow the field names literally, so sName
 * gives getsName and eName gives geteName.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;
import java.util.List;

public class FlightHomeBean implements Serializable {
    /**
     * The ticket list is stored by reference, not copied, so changes to the caller's list show
     * through getTicketBean.
     */
    private List<FlightHomeTicketBean> ticketBean;
    private String sName;
    private String airTerminal;
    private String eName;
    private String sTime;
    private String eTime;
    private String airLine;
    /**
     * airTax and fees are ints and read 0 until set.
     */
    private int airTax;
    private int fees;
    private String sCity;
    private String eCity;
    private String sData;
    private int stop;

    public List<FlightHomeTicketBean> getTicketBean() {
        return ticketBean;
    }

    public void setTicketBean(List<FlightHomeTicketBean> ticketBean) {
        this.ticketBean = ticketBean;
    }

    /**
     * The lowercase s and e prefixes stay in the accessor names, as in getsName, getsTime and
     * geteCity. Callers must use these exact spellings.
     */
    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getAirTerminal() {
        return airTerminal;
    }

    public void setAirTerminal(String airTerminal) {
        this.airTerminal = airTerminal;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getAirLine() {
        return airLine;
    }

    public void setAirLine(String airLine) {
        this.airLine = airLine;
    }

    public int getAirTax() {
        return airTax;
    }

    public void setAirTax(int airTax) {
        this.airTax = airTax;
    }

    public int getFees() {
        return fees;
    }

    public void setFees(int fees) {
        this.fees = fees;
    }

    public String getsCity() {
        return sCity;
    }

    public void setsCity(String sCity) {
        this.sCity = sCity;
    }

    public String geteCity() {
        return eCity;
    }

    public void seteCity(String eCity) {
        this.eCity = eCity;
    }

    public String getsData() {
        return sData;
    }

    public void setsData(String sData) {
        this.sData = sData;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }
}
