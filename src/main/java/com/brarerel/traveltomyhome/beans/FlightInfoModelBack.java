/*
 * Carries one flight result: departure and arrival airports, terminals and times, flight and
 * code-share numbers, carrier, aircraft code, cabin class, seat and cabin counts, stops and
 * duration, plus separate start and end city names. Every field is set one at a time through its
 * setter, and toString gathers most of them into one line for logging. It is serializable with no
 * declared serialVersionUID, so the serialization runtime derives one from the class shape.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class FlightInfoModelBack implements Serializable {
    /**
     * Departure and arrival times are kept as raw strings; any parsing or comparison is left to
     * the code that reads them.
     */
    private String depTime;
    private String arrAirport;
    /**
     * The seat count is text while cabinCount is an int, so the two counts need different handling
     * by callers.
     */
    private String seatCount;
    private String cabin;							// 舱位等级
    private String originTerminal;
    private String depAirport;
    private String flightNumber; 		  	// 航班号
    /**
     * Nothing here ties this value to codeShare; each is set on its own and may disagree.
     */
    private String  sharingFlightNumber;    // 共享航班号
    private String destinationTerminal;
    /**
     * All stop cities share one string, so any list format depends on whoever fills it.
     */
    private String stopCities;
    /**
     * An int that stays 0 when never set, which cannot be told apart from a real zero.
     */
    private int duration;			 	    // 飞行时长

    /**
     * City names are held alongside the airport fields but are left out of toString.
     */
    private String startCity;
    private String endCity;



	/**
     * 航空公司名
     */
    private String carrier;

    private String arrTime;
    private String aircraftCode;
    /**
     * Its getter is isCodeShare, the bean naming form for a primitive boolean.
     */
    private boolean codeShare;
    private int cabinCount;


    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public String getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(String seatCount) {
        this.seatCount = seatCount;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public String getOriginTerminal() {
        return originTerminal;
    }

    public void setOriginTerminal(String originTerminal) {
        this.originTerminal = originTerminal;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getSharingFlightNumber() {
        return sharingFlightNumber;
    }

    public void setSharingFlightNumber(String sharingFlightNumber) {
        this.sharingFlightNumber = sharingFlightNumber;
    }

    public String getDestinationTerminal() {
        return destinationTerminal;
    }

    public void setDestinationTerminal(String destinationTerminal) {
        this.destinationTerminal = destinationTerminal;
    }

    public String getStopCities() {
        return stopCities;
    }

    public void setStopCities(String stopCities) {
        this.stopCities = stopCities;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getAircraftCode() {
        return aircraftCode;
    }

    public void setAircraftCode(String aircraftCode) {
        this.aircraftCode = aircraftCode;
    }

    public boolean isCodeShare() {
        return codeShare;
    }

    public void setCodeShare(boolean codeShare) {
        this.codeShare = codeShare;
    }

    public int getCabinCount() {
        return cabinCount;
    }

    public void setCabinCount(int cabinCount) {
        this.cabinCount = cabinCount;
    }

    /**
     * Prints every field except startCity and endCity, in declaration order.
     */
    @Override
    public String toString() {
        return "FlightInfoModelBack{" +
                "depTime='" + depTime + '\'' +
                ", arrAirport='" + arrAirport + '\'' +
                ", seatCount='" + seatCount + '\'' +
                ", cabin='" + cabin + '\'' +
                ", originTerminal='" + originTerminal + '\'' +
                ", depAirport='" + depAirport + '\'' +
                ", flightNumber='" + flightNumber + '\'' +
                ", sharingFlightNumber='" + sharingFlightNumber + '\'' +
                ", destinationTerminal='" + destinationTerminal + '\'' +
                ", stopCities='" + stopCities + '\'' +
                ", duration=" + duration +
                ", carrier='" + carrier + '\'' +
                ", arrTime='" + arrTime + '\'' +
                ", aircraftCode='" + aircraftCode + '\'' +
                ", codeShare=" + codeShare +
                ", cabinCount=" + cabinCount +
                '}';
    }
}
