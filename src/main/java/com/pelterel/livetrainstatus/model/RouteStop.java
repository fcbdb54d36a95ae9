/*
 * A mutable holder for one stop on a train's route. TrainRouteInfo.parseRoute fills it from each
 * route element: station.code, station.name, day, halt and distance, plus schdep as departureTime
 * and scharr as arrivalTime.
 */
package com.pelterel.livetrainstatus.model;

public class RouteStop {
    private String code;
    private String stationName;
    private String day;
    private String halt;
    /**
     * distance and halt are kept as received text, so sorting or summing them needs parsing first.
     */
    private String distance;
    private String departureTime;
    private String arrivalTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHalt() {
        return halt;
    }

    public void setHalt(String halt) {
        this.halt = halt;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }
}
