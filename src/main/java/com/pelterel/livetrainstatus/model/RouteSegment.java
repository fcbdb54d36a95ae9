/*
 * A mutable holder for one train running between two stations. It keeps the train's number and
 * name, the from and to stations, the departure and arrival times, the travel time, the running
 * days and the classes. Each field is stored and returned as the string it was given.
 */
package com.pelterel.livetrainstatus.model;

public class RouteSegment {
    private String trainName;
    private String trainNumber;
    /**
     * Both times and travelTime are plain text. Nothing here checks that travelTime equals the gap
     * between the departure and arrival times.
     */
    private String sourceDepartureTime;
    private String destinationArrivalTime;
    private String travelTime;
    /**
     * fromStation and toStation are free text; no code or name format is enforced here.
     */
    private String fromStation;
    private String toStation;
    /**
     * days and classes are single strings, not collections, so any list form has to be encoded
     * into the text by whoever sets them.
     */
    private String days;
    private String classes;

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getSourceDepartureTime() {
        return sourceDepartureTime;
    }

    public void setSourceDepartureTime(String sourceDepartureTime) {
        this.sourceDepartureTime = sourceDepartureTime;
    }

    public String getDestinationArrivalTime() {
        return destinationArrivalTime;
    }

    public void setDestinationArrivalTime(String destinationArrivalTime) {
        this.destinationArrivalTime = destinationArrivalTime;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }
}
