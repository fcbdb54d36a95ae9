/*
 * A mutable holder for one station entry. It keeps the station code and name, the distance, the
 * day, a status, scheduled and actual arrival and departure, and whether arrival and departure
 * have happened. Every field except day is stored as the string given; day is an int. The simple
 * name matches activity.SeatAvailability, so code that uses both must qualify one of them;
 * ApiJobsTest imports only the activity.
 */
package com.pelterel.livetrainstatus.model;

public class SeatAvailability {
    private String actualArrival;
    /**
     * The only numeric field. It is 0 until setDay is called, and nothing here distinguishes that
     * from a day deliberately set to 0.
     */
    private int day;
    private String scheduledDeparture;
    private String status;
    private String distance;
    private String actualDeparture;
    private String scheduledArrival;
    private String stationCode;
    private String stationName;
    /**
     * hasArrived and hasDeparted are strings, not booleans, so callers must compare their text.
     */
    private String hasArrived;
    private String hasDeparted;

    public String getActualArrival() {
        return actualArrival;
    }

    public void setActualArrival(String actualArrival) {
        this.actualArrival = actualArrival;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheduledDeparture() {
        return scheduledDeparture;
    }

    public void setScheduledDeparture(String scheduledDeparture) {
        this.scheduledDeparture = scheduledDeparture;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getActualDeparture() {
        return actualDeparture;
    }

    public void setActualDeparture(String actualDeparture) {
        this.actualDeparture = actualDeparture;
    }

    public String getScheduledArrival() {
        return scheduledArrival;
    }

    public void setScheduledArrival(String scheduledArrival) {
        this.scheduledArrival = scheduledArrival;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getHasArrived() {
        return hasArrived;
    }

    public void setHasArrived(String hasArrived) {
        this.hasArrived = hasArrived;
    }

    public String getHasDeparted() {
        return hasDeparted;
    }

    public void setHasDeparted(String hasDeparted) {
        this.hasDeparted = hasDeparted;
    }
}
