/*
 * A mutable holder for one train's number and name, together with its scheduled and actual arrival
 * and departure times and the two delays. Each setter stores its argument unchanged and each
 * getter returns it, so every field is null until it is set.
 */
package com.pelterel.livetrainstatus.model;

public class RouteRecord {
    /**
     * All values are kept as text, exactly as the setters received them. Nothing here parses times
     * or checks that a delay matches the gap between scheduled and actual values.
     */
    private String scheduledArrival;
    private String trainNumber;
    private String trainName;
    /**
     * departureDelay and arrivalDelay are independent strings, so a caller that needs arithmetic
     * on them must parse them itself.
     */
    private String departureDelay;
    private String actualDeparture;
    private String scheduledDeparture;
    private String arrivalDelay;
    private String actualArrival;

    public String getScheduledArrival() {
        return scheduledArrival;
    }

    public void setScheduledArrival(String scheduledArrival) {
        this.scheduledArrival = scheduledArrival;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getDepartureDelay() {
        return departureDelay;
    }

    public void setDepartureDelay(String departureDelay) {
        this.departureDelay = departureDelay;
    }

    public String getActualDeparture() {
        return actualDeparture;
    }

    public void setActualDeparture(String actualDeparture) {
        this.actualDeparture = actualDeparture;
    }

    public String getScheduledDeparture() {
        return scheduledDeparture;
    }

    public void setScheduledDeparture(String scheduledDeparture) {
        this.scheduledDeparture = scheduledDeparture;
    }

    public String getArrivalDelay() {
        return arrivalDelay;
    }

    public void setArrivalDelay(String arrivalDelay) {
        this.arrivalDelay = arrivalDelay;
    }

    public String getActualArrival() {
        return actualArrival;
    }

    public void setActualArrival(String actualArrival) {
        this.actualArrival = actualArrival;
    }
}
