/*
 * A mutable holder of a code, a name and a fare, all strings. Because fare is text, totals or
 * comparisons need parsing first.
 */
package com.pelterel.livetrainstatus.model;

public class TrainCode {
    private String code;
    private String name;
    private String fare;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }
}
