package com.pelterel.livetrainstatus.model;

public class TrainSummary {
    private String number;
    private String name;
    private String classes;
    private String days;
    private String route;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
