/*
 * A mutable holder for a train's number, name, type, source and destination, all as strings. Each
 * setter stores the value unchanged and each getter returns it, or null until it is set.
 */
package com.pelterel.livetrainstatus.model;

public class TrainSummary {
    /**
     * source and destination are plain text; no station code or name format is checked here.
     */
    private String destination;
    private String source;
    private String trainName;
    private String trainNumber;
    private String trainType;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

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

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }
}
